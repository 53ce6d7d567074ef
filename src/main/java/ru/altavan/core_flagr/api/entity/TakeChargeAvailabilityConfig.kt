package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

/**
 * Read from the "feature_toggle_beri_zaryad" flag; its flag is non-nullable.
 */
data class TakeChargeAvailabilityConfig(
    @SerializedName("beri_zaryad_state")
    val takeChargeAvailable: Boolean
) : FlagrConfigValue
