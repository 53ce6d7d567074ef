/*
 * Holds a display model of one user subscription and turns its status into a localized date line
 * for the management screen. getExpiredDate is composable and picks a string resource from the
 * status and the caller's unsubscribed flag, formatting endPeriod or nextPurchase as the date.
 */
package ru.altavan.feature_subscription.impl.presentation.management.entity

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import datetime.formatDate
import datetime.formatExpirationDate
import app.resources2.ResourceIds
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier

internal data class SubscriptionManagementView(
    val id: String,
    val pricePeriod: PricePeriod?,
    val lastPurchases: List<UserSubscriptionsResponse.Subscription.Purchase> = emptyList(),
    val endPeriod: String,
    val nextPurchase: String,
    val status: UserSubscriptionsResponse.Subscription.Status?,
    val subscriptionType: SubscriptionTier?,
    val isSubscriptionFrozen: Boolean,
    val isSubscriptionUnfrozen: Boolean,
    val freezeDays: Int?,
    val endFreezeDate: String?
) {
    data class PricePeriod(
        val period: DurationPeriod?,
        val price: ValueMoney
    )

    @Composable
    fun getExpiredDate(
        isUnsubscribed: Boolean
    ): String {
        /**
         * This check must stay before the plain Active branch: an Active subscription the user has
         * unsubscribed from shows when it stays valid, not a next payment.
         */
        return if (
            status == UserSubscriptionsResponse.Subscription.Status.Active
            && isUnsubscribed
        ) {
            stringResource(
                ResourceIds.subscriptionValidUntil,
                endPeriod.formatDate()
            )
        } else if (status == UserSubscriptionsResponse.Subscription.Status.Active) { // active auto renewal
            // With no price the amount slot gets an empty string; e.g. Active with isUnsubscribed
            // false shows the next payment text dated from nextPurchase.
            stringResource(
                ResourceIds.subscriptionNextPayment,
                pricePeriod?.price?.getFormattedValue() ?: "",
                nextPurchase.formatDate()
            )
        } else if (status == UserSubscriptionsResponse.Subscription.Status.Cancelled) {
            stringResource(
                ResourceIds.subscriptionValidUntil,
                endPeriod.formatDate()
            )
        } else {
            // Any other status, including null, shows an end date built with formatExpirationDate
            // rather than formatDate.
            stringResource(
                ResourceIds.subscriptionEndDate,
                endPeriod.formatExpirationDate()
            )
        }
    }
}
