package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The details of one slow zone, with its speed-limit schedule; has no succeeded flag. The nested
 * Data reuses GeneralZonesResponse.LowSpeedZone for a list of zones.
 */
data class LowSpeedZoneDetailsResponse(
    @SerializedName("data") val data: ru.altavan.data_zones.api.entity.Data?,
) {
    data class Data(
        @SerializedName("lowSpeedZones") val lowSpeedZones: List<GeneralZonesResponse.LowSpeedZone>?
    )
}
