/*
 * Gson-mapped promo strings, one per language code taken from its JSON key.
 */
package ru.altavan.app.domain.entity.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * Fields are non-null in Kotlin, but Gson fills them by reflection and can leave one null when its
 * key is absent.
 */
data class SubscriptionsPromoTextFlagrEntity(
    @SerializedName("text_en")
    val textEn: String,
    @SerializedName("text_kz")
    val textKz: String,
    @SerializedName("text_ru")
    val textRu: String,
    @SerializedName("text_ua")
    val textUa: String,
    @SerializedName("text_az")
    val textAz: String,
    @SerializedName("text_hy")
    val textHy: String,
    @SerializedName("text_ka")
    val textKa: String,
    @SerializedName("text_ky")
    val textKy: String,
    @SerializedName("text_sr")
    val textSr: String
)
