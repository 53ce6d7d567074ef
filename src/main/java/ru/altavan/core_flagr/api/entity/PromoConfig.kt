package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field is nullable; the default in PromoConfigInfo sets only the two show flags.
 */
data class PromoConfig(
    @c_2("main_promo")
    val mainPromo: String?,

    @c_2("secondary_promo")
    val secondaryPromo: String?,

    @c_2("show_paid")
    val showPaid: Boolean?,

    @c_2("show_promotext")
    val showPromoText: Boolean?,

    @c_2("active_days")
    val activeDays: Int?,

    @c_2("amount_shows")
    val amountShows: Int?,
) : FlagrConfigValue
