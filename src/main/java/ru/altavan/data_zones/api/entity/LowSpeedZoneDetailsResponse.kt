package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Reuses GeneralZonesResponse.LowSpeedZone, so both responses change together; has no succeeded
 * flag.
 */
data class LowSpeedZoneDetailsResponse(
    @SerializedName("data") val data: Data?,
) {
    data class Data(
        @SerializedName("lowSpeedZones") val lowSpeedZones: List<GeneralZonesResponse.LowSpeedZone>?
    )
}
