/*
 * Holds a promotion switch and a promoPackMinutes count, which Gson fills from JSON keys of the
 * same names; unlike its siblings, both are typed non-null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class CyviRioPromotionAvailableFlagConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("promoPackMinutes")
    val promoPackMinutes: Int,
) : FlagrConfigValue
