/*
 * Holds the subscriptions carousel flag value: a list of SubscriptionTier entries and a
 * link-purchase flag.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

data class SubscriptionsCarouselConfig(
    @SerializedName("subscriptions")
    val subscriptions: List<SubscriptionTier>? = emptyList(),
    @SerializedName("buyMtsViaLink")
    val buyMtsViaLink: Boolean? = false
) : FlagrConfigValue
