/*
 * Request body for finishing a scooter order at a location; annotations map the Kotlin names to
 * the JSON keys Gson writes.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class ScooterFinishOrderRequestBody(
    @SerializedName("Identifier")
    val scooterIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double,
    @SerializedName("photos")
    val photos: List<VehicleFinishPhoto>?
)
