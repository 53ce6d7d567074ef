/*
 * Ties the threshold config to a feature key whose name differs from its JSON field; the default
 * carries a null threshold rather than a number.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsCashbackThresholdConfigInfo : FlagrConfigInfo<MtsCashbackThresholdConfig>() {
  override fun getFeatureName(): String = "mts_cashback_freeze_threshold"

  override suspend fun getDefaultValue(): MtsCashbackThresholdConfig {
    return MtsCashbackThresholdConfig(null)
  }
}
