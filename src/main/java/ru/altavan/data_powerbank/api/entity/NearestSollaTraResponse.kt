/*
 * Gson maps the JSON reply about the nearest station onto these nested data classes, matching JSON
 * keys to fields.
 */
package ru.altavan.data_powerbank.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The station is null when the JSON has no station key or sets it to null.
 */
data class NearestSollaTraResponse(
    @field:SerializedName("station")
    val station: Station?
) {

    data class Station(
        @field:SerializedName("stationShortCode")
        val identifier: String?,

        @field:SerializedName("stationId")
        val stationId: String?,

        @field:SerializedName("working")
        val isWorking: Boolean?,

        @field:SerializedName("providerApiName")
        val provider: String?,

        @field:SerializedName("emptySlotsCount")
        val emptySlots: Int?,

        @field:SerializedName("availableDevicesCount")
        val availableDeviceCount: Int?,

        @field:SerializedName("location")
        val location: Location?
    )

    /**
     * Both coordinates stay null if the reply omits them.
     */
    data class Location(
        @field:SerializedName("lat")
        val lat: Double?,

        @field:SerializedName("lng")
        val lng: Double?
    )
}
