/*
 * Gson maps one vehicle from JSON, with model data flattened into id, image and name fields and
 * the type kept as a raw string.
 */
package ru.altavan.data_transports.api.entity

import com.google.gson.annotations.SerializedName

data class TransportResponse(
    @SerializedName("bikeState", alternate = ["scooterState", "state"])
    val state: State?,
    @SerializedName("charge")
    val charge: VehicleResponse.ChargeResponse,
    @SerializedName("modelId")
    val modelId: String,
    @SerializedName("batteryPercent")
    val batteryPercent: Double?,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("location")
    val location: MapFreeParkingResponse.Location,
    @SerializedName("modelImgUrl")
    val modelImgUrl: String?,
    @SerializedName("modelName")
    val modelName: String?,
    @SerializedName("status")
    val status: ActivityStatus?
)
