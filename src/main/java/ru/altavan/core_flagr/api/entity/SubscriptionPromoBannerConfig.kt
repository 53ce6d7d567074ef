/*
 * Holds the promo banner flag value, mapping show count, subscription type and season from their
 * JSON keys; every field is nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class SubscriptionPromoBannerConfig(
    @SerializedName("amount_shows")
    val amountShows: Int?,
    @SerializedName("subscription")
    val subscriptionType: String?,
    @SerializedName("season")
    val season: String?
) : FlagrConfigValue
