package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import s8.c_2
import app.subscription4.SubscriptionTier

/**
 * Every property is nullable and has no default, so callers must handle a null entries, errors or
 * succeeded list or flag themselves.
 */
data class AvailableSubscriptionsResponse(
    @c_2("entries") val entries: List<Subscription>?,
    @c_2("errors") val errors: List<Error>?,
    @c_2("succeeded") val succeeded: Boolean?
) {
    /**
     * No property here has a default either, so a null freezeDays or paid is distinct from 0 or
     * false.
     */
    data class Subscription(
        @c_2("id") val id: String?,
        @c_2("customerSubscriptionId") val customerSubscriptionId: String?,
        @c_2("webViewLink") val webViewLink: String?,
        @c_2("advertisingLink") val advertisingLink: String?,
        @c_2("code") val code: SubscriptionTier?,
        @c_2("shortDescription") val shortDescription: String?,
        @c_2("longDescription") val longDescription: String?,
        @c_2("promoDescription") val promoDescription: String?,
        @c_2("pricePeriods") val pricePeriods: List<PricePeriod>?,
        @c_2("priceInfo") val priceInfo: String?,
        @c_2("information") val information: List<Information>?,
        @c_2("saleInfo") val saleInfo: String?,
        @c_2("provider") val provider: String?,
        @c_2("canChangePeriod") val canChangePeriod: Boolean?,
        @c_2("paid") val paid: Boolean?,
        @c_2("paidDurationPeriod") val paidDurationPeriod: DurationPeriod?,
        @c_2("freezeDays") val freezeDays: Int?,
        @c_2("isExternalSubscription") val isExternalSubscription: Boolean?,
        @c_2("badge") val badge: SubscriptionBadge?
    ) {
        data class SubscriptionBadge(
            @c_2("colorBackground") val colorBackground: String?,
            @c_2("logoImageUrl") val logoImageUrl: String?,
            @c_2("title") val title: String?
        )

        data class Information(
            @c_2("imageUrl") val imageUrl: String?,
            @c_2("text") val text: String?,
            @c_2("deeplink") val deeplink: String?
        )
    }

    /**
     * One key carries a list of values, which may be null or empty.
     */
    data class Error(
        @c_2("key") val key: String?,
        @c_2("value") val value: List<String>?
    )
}
