/*
 * Gson-mapped subscription flag payload: an optional enabled switch and optional per-language
 * promo texts.
 */
package ru.altavan.app.domain.entity.subscriptions

import com.google.gson.annotations.SerializedName

data class SubscriptionsFlagrEntity(
    @SerializedName("feature_enabled")
    val featureEnabled: Boolean?,
    @SerializedName("promo_text")
    val promoText: SubscriptionsPromoTextFlagrEntity?
)
