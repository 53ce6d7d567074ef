/*
 * Ties the cashback ride payment config to its feature key; the default turns the flag off with
 * false rather than null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsCashbackRidePaymentConfigInfo : FlagrConfigInfo<MtsCashbackRidePaymentConfig>() {
  override fun getFeatureName(): String = "mts_cashback_ride_payment"

  override suspend fun getDefaultValue(): MtsCashbackRidePaymentConfig {
    return MtsCashbackRidePaymentConfig(false)
  }
}
