/*
 * Binds the connection config to its feature key; by default the flag is false, not null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsIdConnectionConfigInfo : FlagrConfigInfo<MtsIdConnectionConfig>() {
  override fun getFeatureName(): String = "mtsid_verification_available"

  override suspend fun getDefaultValue(): MtsIdConnectionConfig {
    return MtsIdConnectionConfig(false)
  }
}
