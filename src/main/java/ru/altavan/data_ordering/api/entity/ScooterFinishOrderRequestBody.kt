/*
 * Body for finishing a scooter order: identifier, location and optional photos.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.app.data.api.model.VehicleFinishPhoto

/**
 * photos is nullable but has no default, so it must be passed.
 */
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
