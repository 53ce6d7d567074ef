/*
 * Gson model of a response envelope that carries a success flag and a list of keyed errors. Under
 * data it holds up to two nullable subscription records, each with a tier code, next purchase
 * time, price period, free days and boost text lists.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

data class BoostOfferInfoResponse(
    @SerializedName("data") val data: SubscriptionInfos?,
    @SerializedName("errors") val errors: List<Error>?,
    @SerializedName("succeeded") val succeeded: Boolean?,
) {
    /**
     * Each error pairs one key with a list of message strings, so a single key can carry several
     * messages.
     */
    data class Error(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: List<String>?,
    )

    data class SubscriptionInfos(
        @SerializedName("mtsSubscription") val mtsSubscription: Subscription?,
        @SerializedName("obdaTia") val obdaTia: Subscription?,
    )

    /**
     * Every field is nullable because Gson leaves absent JSON keys null whatever the Kotlin type
     * says. nextPurchaseUtc stays a raw string and is not parsed here.
     */
    data class Subscription(
        @SerializedName("customerSubscriptionId") val customerSubscriptionId: String?,
        @SerializedName("code") val code: SubscriptionTier?,
        @SerializedName("nextPurchaseUtc") val nextPurchaseUtc: String?,
        @SerializedName("pricePeriod") val pricePeriod: PricePeriod?,
        @SerializedName("freeDays") val freeDays: Int?,
        @SerializedName("subscriptionBoostInformation") val subscriptionBoostInformation: List<String>?,
        @SerializedName("subscriptionSuperBoostInformation") val subscriptionSuperBoostInformation: List<String>?,
    )
}
