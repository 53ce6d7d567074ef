/*
 * Maps a subscription response onto SubscriptionManagementView, putting empty values in place of
 * missing strings and lists.
 */
@file:JvmName("SubscriptionManagementViewKt")

package ru.altavan.feature_subscription.impl.presentation.management.entity

import java.math.BigDecimal

import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

internal fun UserSubscriptionsResponse.Subscription.toView(
): SubscriptionManagementView {
    return SubscriptionManagementView(
        id = id ?: "",
        pricePeriod = pricePeriod.let {
            SubscriptionManagementView.PricePeriod(
                period = it?.durationPeriod,
                price = ValueMoney(
                    value = it?.price?.value ?: BigDecimal(0.0),
                    culture = it?.price?.culture ?: "",
                    value100 = it?.price?.value100 ?: 0,
                    valueFormattedWithoutZero = it?.price?.valueFormattedWithoutZero ?: "",
                    valueFormatted = it?.price?.getFormattedValue() ?: ""
                )
            )
        },
        lastPurchases = lastPurchases ?: emptyList(),
        endPeriod = endPeriod ?: "",
        nextPurchase = nextPurchase ?: "",
        status = status,
        subscriptionType = code,
        isSubscriptionFrozen = freezeDays != null,
        isSubscriptionUnfrozen = isUnfreezed == true,
        freezeDays = freezeDays,
        endFreezeDate = endFreezeDate
    )
}
