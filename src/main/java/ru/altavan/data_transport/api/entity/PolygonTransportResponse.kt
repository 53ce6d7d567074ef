/*
 * Holds one vehicle from a polygon query, read by Gson, with more detail than the map variant:
 * charge, model, activity status and parking id. It reuses the location type of parkings and the
 * activity status of vehicles.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class PolygonTransportResponse(
    @SerializedName("charge")
    val charge: ChargeResponse?,

    @SerializedName("model")
    val model: Model?,

    @SerializedName("batteryPercent")
    val batteryPercent: Double?,

    @SerializedName("identifier")
    val identifier: String?,

    @SerializedName("type")
    val type: Type?,

    @SerializedName("location")
    val location: MapFreeParkingResponse.Location?,

    @SerializedName("status")
    val status: VehicleResponse.ActivityStatus?,

    @SerializedName("parkingId")
    val parkingId: String?,

    @SerializedName("displayedIdentifier")
    val displayedIdentifier: String?,
) {

    data class Model(
        @SerializedName("id")
        val id: String?,
    )

    enum class Type {
        @SerializedName("Bike")
        Bike,

        @SerializedName("Scooter")
        Scooter,

        @SerializedName("SnowScooter")
        SnowScooter,

        @SerializedName("EBike")
        EBike,
    }
}
