/*
 * Gson body for ending a bike order, where the identifier may be null.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

class BikeEndOrderRequestBody(
    @SerializedName("Identifier")
    val bikeIdentifier: String? = null,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double
)
