package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName as JsonKey
import ru.altavan.core_flagr.api.FlagrConfigValue

/**
 * isEnabled is non-null; type and idPreset are nullable and may be null.
 */
data class MapPromoButtonConfig(
    @JsonKey("isEnabled")
    val isEnabled: Boolean,
    @JsonKey("type")
    val type: String?,
    @JsonKey("idPreset")
    val idPreset: String?
) : FlagrConfigValue
