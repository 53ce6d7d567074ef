package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other configs here, this does not implement FlagrConfigValue, and its flag is
 * non-nullable.
 */
data class TakeChargeAvailabilityConfig(
    @SerializedName("beri_zaryad_state")
    val takeChargeAvailable: Boolean
)
