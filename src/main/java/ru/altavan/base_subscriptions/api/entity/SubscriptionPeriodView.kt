/*
 * Holds one subscription period's price, period and trial texts with optional duration data, as an
 * immutable value with generated equality and copy.
 */
package ru.altavan.base_subscriptions.api.entity

import ru.altavan.core_entities.DurationPeriod

/**
 * Old price, discount, unavailability and duration fields may be null; every price text is
 * non-null.
 */
data class SubscriptionPeriodView(
    val durationPeriod: DurationPeriod?,
    val periodText: String,
    val oldPrice: String?,
    val price: String,
    val buttonBuyPriceText: String,
    val pricePerPeriod: String,
    val periodType: DurationPeriod.DurationType?,
    val discount: String?,
    val unavailableUntil: String?,
    val isTrialAvailable: Boolean,
    val trialPrice: String,
    val trialDurationPeriod: DurationPeriod?
)
