package ru.altavan.data_subscription.api.entity.response

import s8.c_2
import app.subscription4.SubscriptionTier

/**
 * Every field is nullable, so callers must handle a null succeeded as distinct from false, and
 * null data or errors.
 */
data class BoostOfferInfoResponse(
    @c_2("data") val data: SubscriptionInfos?,
    @c_2("errors") val errors: List<Error>?,
    @c_2("succeeded") val succeeded: Boolean?,
) {
    data class Error(
        @c_2("key") val key: String?,
        @c_2("value") val value: List<String>?,
    )

    /**
     * Either subscription can be null while the other is present.
     */
    data class SubscriptionInfos(
        @c_2("mtsSubscription") val mtsSubscription: Subscription?,
        @c_2("obdaTia") val obdaTia: Subscription?,
    )

    /**
     * Both information lists are nullable, so null and an empty list both need handling.
     */
    data class Subscription(
        @c_2("customerSubscriptionId") val customerSubscriptionId: String?,
        @c_2("code") val code: SubscriptionTier?,
        @c_2("nextPurchaseUtc") val nextPurchaseUtc: String?,
        @c_2("pricePeriod") val pricePeriod: PricePeriod?,
        @c_2("freeDays") val freeDays: Int?,
        @c_2("subscriptionBoostInformation") val subscriptionBoostInformation: List<String>?,
        @c_2("subscriptionSuperBoostInformation") val subscriptionSuperBoostInformation: List<String>?,
    )
}
