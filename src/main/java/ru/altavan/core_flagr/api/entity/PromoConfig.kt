/*
 * Gson model of the promo_map_subscriptions flag: two promo strings, toggles for showing paid
 * content and promo text, and counts of active days and shows; every field is nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class PromoConfig(
    @SerializedName("main_promo")
    val mainPromo: String?,

    @SerializedName("secondary_promo")
    val secondaryPromo: String?,

    @SerializedName("show_paid")
    val showPaid: Boolean?,

    @SerializedName("show_promotext")
    val showPromoText: Boolean?,

    @SerializedName("active_days")
    val activeDays: Int?,

    @SerializedName("amount_shows")
    val amountShows: Int?,
) : FlagrConfigValue
