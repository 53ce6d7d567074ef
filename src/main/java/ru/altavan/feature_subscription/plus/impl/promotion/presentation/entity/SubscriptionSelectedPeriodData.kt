/*
 * Holds the prices and periods for a selected subscription option and is parcelable so it can
 * travel in a Bundle. Every field has an empty-string, false or null default, so a no-argument
 * instance is valid.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.core_entities.DurationPeriod

@Parcelize
data class SubscriptionSelectedPeriodData(
    val isTrialAvailable: Boolean = false,
    val trialPrice: String = "",
    val trialPeriod: DurationPeriod? = null,
    val price: String = "",
    val period: DurationPeriod? = null,
    val pricePerPeriod: String = "",
    val periodType: DurationPeriod.DurationType? = null
) : Parcelable
