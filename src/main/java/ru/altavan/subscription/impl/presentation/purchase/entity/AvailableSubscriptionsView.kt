/*
 * Holds one purchasable subscription for the purchase screen. Every field is nullable, so code
 * that reads it must handle absent ids, links, type, price periods and information entries.
 */
package ru.altavan.subscription.impl.presentation.purchase.entity

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.PricePeriod
import ru.altavan.data_subscription.api.entity.response.SubscriptionType

data class AvailableSubscriptionsView(
    val id: String?,
    val paidSubscriptionId: String?,
    val mtsPrimeLink: String?,
    val advertisingLink: String?,
    val type: SubscriptionType?,
    val information: List<SubscriptionInformation>?,
    val pricePeriods: List<PricePeriod>?,
    val provider: String?,
    val paid: Boolean?,
    val shortDescription: String?,
    val price: String?,
    val paidPeriod: DurationPeriod?,
    val canChangePeriod: Boolean?
)
