/*
 * Value read through Gson with an optional enabled flag and optional promo text in nine languages.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class SolteTiaConfig(
    @SerializedName("feature_enabled") val featureEnabled: Boolean?,
    @SerializedName("promo_text") val promoText: SolteTiaPromoTextConfig?
) : FlagrConfigValue {
    /**
     * Each language string sits under its own text_<code> key and is declared non-nullable in
     * Kotlin.
     */
    data class SolteTiaPromoTextConfig(
        @SerializedName("text_en") val textEn: String,
        @SerializedName("text_kz") val textKz: String,
        @SerializedName("text_ru") val textRu: String,
        @SerializedName("text_ua") val textUa: String,
        @SerializedName("text_az") val textAz: String,
        @SerializedName("text_hy") val textHy: String,
        @SerializedName("text_ka") val textKa: String,
        @SerializedName("text_ky") val textKy: String,
        @SerializedName("text_sr") val textSr: String
    )
}
