/*
 * Holds what the management screen shows for one subscription and builds, in Compose, the
 * localized line saying when it renews, stays valid or ended.
 */
package ru.altavan.subscription.impl.presentation.management.entity

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import resources.Strings

import utils.DateFormatter

import ru.altavan.data_subscription.api.entity.response.SubscriptionType
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription
import ru.altavan.data_subscription.api.entity.response.ValueMoneyResponse

data class SubscriptionManagementView(
    val id: String,
    val pricePeriod: PricePeriod?,
    val lastPurchases : List<Subscription.Purchase> = emptyList(),
    val endPeriod : String,
    val nextPurchase : String,
    val status: Subscription.Status?,
    val subscriptionType: SubscriptionType,
    val isSubscriptionFrozen: Boolean,
    val isSubscriptionUnfrozen: Boolean,
    val freezeDays : Int?
) {

    data class PricePeriod(
        val period: String,
        val price: ValueMoneyResponse
    )

    /**
     * The passed isSubscriptionFrozen, not the property of the same name, drives the first check.
     * Checks run in order: frozen and Active gives valid-until endPeriod. Active gives the price
     * and the nextPurchase date, with an empty price if pricePeriod is null. Cancelled gives
     * valid-until. Any other status, null included, gives ended with the full date.
     */
    @Composable
    fun getExpiredDate(isSubscriptionFrozen: Boolean):String = if(isSubscriptionFrozen && status == Subscription.Status.Active){
        stringResource(Strings.subscription_valid_until, DateFormatter.formatDate(endPeriod))
    }else if(status == Subscription.Status.Active){
        stringResource(Strings.subscription_next_payment, pricePeriod?.price?.valueFormatted.orEmpty(), DateFormatter.formatDate(nextPurchase))
    }else if(status == Subscription.Status.Cancelled){
        stringResource(Strings.subscription_valid_until, DateFormatter.formatDate(endPeriod))
    }else{
        stringResource(Strings.subscription_ended,DateFormatter.formatFullDate(endPeriod))
    }
}
