/*
 * Gson maps one vehicle in a polygon transport reply from JSON, reusing the charge and location
 * shapes from other responses. Only model, battery, status and parking id may be null.
 */
package ru.altavan.data_transports.api.entity

import com.google.gson.annotations.SerializedName

data class PolygonTransportResponse(
    @SerializedName("charge")
    val charge: VehicleResponse.ChargeResponse,
    @SerializedName("model")
    val model: Model?,
    @SerializedName("batteryPercent")
    val batteryPercent: Double?,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("type")
    val type: Type,
    @SerializedName("location")
    val location: MapFreeParkingResponse.Location,
    @SerializedName("status")
    val status: ActivityStatus?,
    @SerializedName("parkingId")
    val parkingId: String?
){
    /**
     * The JSON keys imageUrl and name become the imgUrl and modelName fields.
     */
    data class Model(
        @SerializedName("imageUrl")
        val imgUrl: String?,
        @SerializedName("name")
        val modelName: String?,
        @SerializedName("id")
        val id: String?
    )
    /**
     * Gson matches the JSON type string to these constants by name.
     */
    enum class Type{
        Bike,
        Scooter
    }
}
