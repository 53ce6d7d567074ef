package ru.altavan.data_powerbank.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The stations found around a point. Keys follow NearestSollaTraResponse.Station; every field is
 * nullable, as the server may leave any out.
 */
data class PbStationsResponse(
    @field:SerializedName("stations")
    val stations: List<StationResponse>?
) {

    data class StationResponse(
        @field:SerializedName("stationId")
        val stationId: String?,

        @field:SerializedName("working")
        val isWorking: Boolean?,

        @field:SerializedName("emptySlotsCount")
        val emptySlots: Int?,

        @field:SerializedName("availableDevicesCount")
        val availableDeviceCount: Int?,

        @field:SerializedName("location")
        val location: NearestSollaTraResponse.Location?,

        @field:SerializedName("modelId")
        val modelId: String?,

        @field:SerializedName("hasOffer")
        val hasOffer: Boolean?,
    )
}
