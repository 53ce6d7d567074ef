package ru.altavan.data_powerbank.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must handle null for any value, including the whole station.
 */
data class NearestSollaTraResponse(
    @field:c_2("station")
    val station: Station?
) {

    /**
     * Property names differ from their annotated keys; identifier pairs with "stationShortCode".
     */
    data class Station(
        @field:c_2("stationShortCode")
        val identifier: String?,

        @field:c_2("stationId")
        val stationId: String?,

        @field:c_2("working")
        val isWorking: Boolean?,

        @field:c_2("providerApiName")
        val provider: String?,

        @field:c_2("emptySlotsCount")
        val emptySlots: Int?,

        @field:c_2("availableDevicesCount")
        val availableDeviceCount: Int?,

        @field:c_2("location")
        val location: Location?
    )

    data class Location(
        @field:c_2("lat")
        val lat: Double?,

        @field:c_2("lng")
        val lng: Double?
    )
}
