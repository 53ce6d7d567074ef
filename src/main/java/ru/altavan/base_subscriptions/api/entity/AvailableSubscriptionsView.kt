/*
 * Describes one subscription offer as shown to the user: its tier, price periods and their views,
 * links, provider and paid state. Every field except periodsView may be null.
 */
package ru.altavan.base_subscriptions.api.entity

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.PricePeriod
import app.subscription4.SubscriptionTier

data class AvailableSubscriptionsView(
    val id: String?,
    val paidSubscriptionId: String?,
    val mtsPrimeLink: String?,
    val advertisingLink: String?,
    val type: SubscriptionTier?,
    val information: List<SubscriptionInformation>?,
    val pricePeriods: List<PricePeriod>?,
    val periodsView: List<SubscriptionPeriodView>,
    val provider: String?,
    val paid: Boolean?,
    val shortDescription: String?,
    val price: String?,
    val paidDurationPeriod: DurationPeriod?,
    val canChangePeriod: Boolean?
)
