/*
 * Models the JSON body of an available-subscriptions reply for Gson. A top-level wrapper holds the
 * subscription entries, any errors and a success flag, and each entry nests its badge, information
 * items and price periods. Every property is nullable, so a key missing from the JSON arrives as
 * null and callers must check before use.
 */
package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

/**
 * Nothing here links succeeded to errors or entries, so a reply may carry any mix of the three.
 */
data class AvailableSubscriptionsResponse(
    @SerializedName("entries") val entries: List<Subscription>?,
    @SerializedName("errors") val errors: List<Error>?,
    @SerializedName("succeeded") val succeeded: Boolean?
) {
    data class Subscription(
        @SerializedName("id") val id: String?,
        @SerializedName("customerSubscriptionId") val customerSubscriptionId: String?,
        @SerializedName("webViewLink") val webViewLink: String?,
        @SerializedName("advertisingLink") val advertisingLink: String?,
        @SerializedName("code") val code: SubscriptionTier?,
        @SerializedName("shortDescription") val shortDescription: String?,
        @SerializedName("longDescription") val longDescription: String?,
        @SerializedName("promoDescription") val promoDescription: String?,
        @SerializedName("pricePeriods") val pricePeriods: List<PricePeriod>?,
        @SerializedName("priceInfo") val priceInfo: String?,
        @SerializedName("information") val information: List<Information>?,
        @SerializedName("saleInfo") val saleInfo: String?,
        @SerializedName("provider") val provider: String?,
        @SerializedName("canChangePeriod") val canChangePeriod: Boolean?,
        @SerializedName("paid") val paid: Boolean?,
        @SerializedName("paidDurationPeriod") val paidDurationPeriod: DurationPeriod?,
        @SerializedName("freezeDays") val freezeDays: Int?,
        @SerializedName("isExternalSubscription") val isExternalSubscription: Boolean?,
        @SerializedName("badge") val badge: SubscriptionBadge?
    ) {
        /**
         * colorBackground is kept as the raw JSON string; no colour parsing happens here.
         */
        data class SubscriptionBadge(
            @SerializedName("colorBackground") val colorBackground: String?,
            @SerializedName("logoImageUrl") val logoImageUrl: String?,
            @SerializedName("title") val title: String?
        )

        /**
         * Each item pairs an image URL and text with a deeplink string, all stored unparsed.
         */
        data class Information(
            @SerializedName("imageUrl") val imageUrl: String?,
            @SerializedName("text") val text: String?,
            @SerializedName("deeplink") val deeplink: String?
        )
    }

    /**
     * One key maps to a list of messages, so several messages can share one key.
     */
    data class Error(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: List<String>?
    )
}
