/*
 * Maps a subscription from the user-subscriptions response into the management screen's view
 * model. Absent fields become empty strings, zero amounts or false, and the response code is
 * translated into SubscriptionType by the second function.
 */
package ru.altavan.subscription.impl.presentation.management.entity

import ru.altavan.data_subscription.api.entity.response.SubscriptionType
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.ValueMoneyResponse

/**
 * A subscription with no pricePeriod still yields a complete ValueMoneyResponse with 0.0 amounts
 * and empty texts. freezeDays is passed both raw and as a flag that is true whenever it is
 * present. isUnfreezed == true turns a null into false.
 */
fun UserSubscriptionsResponse.Subscription.toView(): SubscriptionManagementView {
    return SubscriptionManagementView(
        id.orEmpty(),
        SubscriptionManagementView.PricePeriod(
            pricePeriod?.period.orEmpty(),
            ValueMoneyResponse(
                pricePeriod?.price?.value ?: 0.0,
                pricePeriod?.price?.culture.orEmpty(),
                pricePeriod?.price?.value100 ?: 0.0,
                pricePeriod?.price?.valueFormattedWithoutZero.orEmpty(),
                pricePeriod?.price?.valueFormatted.orEmpty()
            )
        ),
        lastPurchases.orEmpty(),
        endPeriod.orEmpty(),
        nextPurchase.orEmpty(),
        status,
        code?.toView() ?: SubscriptionType.valueOf(""),
        freezeDays != null,
        isUnfreezed == true,
        freezeDays
    )
}

/**
 * The when has no else branch, so the compiler requires these four cases to cover every Code
 * constant, and adding a constant stops the build until it is mapped here.
 */
fun UserSubscriptionsResponse.Subscription.Code.toView(): SubscriptionType {
    return when (this) {
        UserSubscriptionsResponse.Subscription.Code.plus -> SubscriptionType.PLUS
        UserSubscriptionsResponse.Subscription.Code.mtsprime -> SubscriptionType.MTS_PRIME
        UserSubscriptionsResponse.Subscription.Code.mts -> SubscriptionType.MTS
        UserSubscriptionsResponse.Subscription.Code.city -> SubscriptionType.CITY
    }
}
