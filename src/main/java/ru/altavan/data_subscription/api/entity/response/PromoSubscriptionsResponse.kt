/*
 * Gson response model for promo subscriptions: a list of entries, key-to-messages errors and a
 * success flag. Every property is nullable, so a key that is absent or null in the JSON leaves
 * that property null.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

data class PromoSubscriptionsResponse(
    @SerializedName("entries")
    val entries: List<PromoSubscription>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * The JSON key "customerSubscriptionId" is read into userSubscriptionId, so only the
     * serialized names have to match the server. Gson's enum adapter turns an unrecognised
     * subscriptionType string into null.
     */
    data class PromoSubscription(
        @SerializedName("promoEndOrderText")
        val promoEndOrderText: String?,
        @SerializedName("promoText")
        val promoText: String?,
        @SerializedName("subscriptionType")
        val subscriptionType: SubscriptionTier?,
        @SerializedName("customerSubscriptionId")
        val userSubscriptionId: String?,
        @SerializedName("webViewLink")
        val webViewLink: String?,
        @SerializedName("isExternalSubscription")
        val isExternalSubscription: Boolean?
    )

    /**
     * Each error pairs a key with a list of message strings, so one key can carry several
     * messages.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
