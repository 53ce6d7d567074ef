/*
 * Holds one promo string per language code, which Gson reads from matching text_xx keys.
 */
package ru.altavan.app.domain.entity.daily_pass

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so a key absent from the JSON leaves its field null despite the
 * non-null type.
 */
data class SolteTiaPromoTextFlagrEntity(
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
