/*
 * Gson body for ending an order: optional identifier fields, the finishing location and an
 * optional list of finish photos.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

class BikeIdentifierEndOrderRequestBody(
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("bikeIdentifier")
    val bikeIdentifier: String? = null,
    @SerializedName("scooterIdentifier")
    val scooterIdentifier: String? = null,
    @SerializedName("locationLat")
    val locationLat: Double,
    @SerializedName("locationLng")
    val locationLng: Double,
    val photos: List<VehicleFinishPhoto>?
)
