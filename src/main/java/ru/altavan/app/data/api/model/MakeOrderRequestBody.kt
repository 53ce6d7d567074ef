/*
 * Gson request body for placing an order on a vehicle at a given location.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The bikeIdentifier value is written under the capitalized JSON key "Identifier".
 */
class MakeOrderRequestBody(
    @SerializedName("Identifier")
    val bikeIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double
)
