/*
 * Binds the environment config to its feature key; unlike the other defaults here, this one sets
 * the flag to true.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsPaySdkEnvironmentConfigInfo : FlagrConfigInfo<MtsPaySdkEnvironmentConfig>() {
  override fun getFeatureName(): String = "mts_pay_prod_environment"

  override suspend fun getDefaultValue(): MtsPaySdkEnvironmentConfig {
    return MtsPaySdkEnvironmentConfig(true)
  }
}
