package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * Reuses GeneralZonesResponse.LowSpeedZone, so both responses change together; has no succeeded
 * flag.
 */
data class LowSpeedZoneDetailsResponse(
    @c_2("data") val data: Data?,
) {
    data class Data(
        @c_2("lowSpeedZones") val lowSpeedZones: List<GeneralZonesResponse.LowSpeedZone>?
    )
}
