package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both fields are nullable. The default from SubscriptionsConfigInfo turns the feature off and
 * sets no promo text.
 */
data class SubscriptionsConfig(
    @c_2("feature_enabled")
    val featureEnabled: Boolean?,
    @c_2("promo_text")
    val promoText: SubscriptionsPromoTextConfig?
): FlagrConfigValue {
    /**
     * One optional string per language. Any of them may be null, including all of them.
     */
    data class SubscriptionsPromoTextConfig(
        @c_2("text_en")
        val textEn: String?,
        @c_2("text_kz")
        val textKz: String?,
        @c_2("text_ru")
        val textRu: String?,
        @c_2("text_ua")
        val textUa: String?,
        @c_2("text_az")
        val textAz: String?,
        @c_2("text_hy")
        val textHy: String?,
        @c_2("text_ka")
        val textKa: String?,
        @c_2("text_ky")
        val textKy: String?,
        @c_2("text_sr")
        val textSr: String?
    )
}
