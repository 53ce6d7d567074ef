/*
 * Bundles the insurance promo values, such as the cost, coverage, brand, subscription type,
 * optional discount and two flags, into one argument.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand

/**
 * Parcelize generates the Parcelable code, so this can be put in an Android Bundle or Intent.
 */
@Parcelize
data class InsurancePromoArgument(
  val cost: String,
  val coverage: String,
  val halfCoverage: String,
  val insuranceBrand: InsuranceBrand,
  val kidLink: String,
  val subscriptionType: SubscriptionInsuranceType,
  val discount: String?,
  val isInsuranceEnabled: Boolean,
  val isFromInsuranceContainer: Boolean
) : Parcelable
