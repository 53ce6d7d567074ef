/*
 * Flag value for a map promo button, mapped by Gson: an on/off switch plus an optional type and
 * preset id.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class MapPromoButtonConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("type")
    val type: String?,
    @SerializedName("idPreset")
    val idPreset: String?
) : FlagrConfigValue
