/*
 * Binds the freeze config type to its feature key; the default leaves both freeze periods null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class BrabeRoFreezeConfigInfo : FlagrConfigInfo<BrabeRoFreezeConfig>() {
  override fun getFeatureName(): String = "mts_subscription_freeze_config"

  override suspend fun getDefaultValue(): BrabeRoFreezeConfig {
    return BrabeRoFreezeConfig(null, null)
  }
}
