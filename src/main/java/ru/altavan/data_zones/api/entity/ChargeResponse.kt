/*
 * Holds battery charge figures and a status string, which Gson parses from JSON keys with the same
 * names.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null.
 */
data class ChargeResponse(
    @SerializedName("batteryPercent") val batteryPercent: Double?,
    @SerializedName("remainKm") val remainKm: Double?,
    @SerializedName("batteryForActiveInHours") val batteryForActiveInHours: Double?,
    @SerializedName("batteryForPassiveInHours") val batteryForPassiveInHours: Double?,
    @SerializedName("status") val status: String?
)
