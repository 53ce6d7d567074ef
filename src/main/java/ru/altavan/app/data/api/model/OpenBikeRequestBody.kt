/*
 * Request body for opening a bike at given coordinates; Gson writes each field under its
 * SerializedName key, and both flags default to false.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class OpenBikeRequestBody(
    @SerializedName("identifier")
    val bikeIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double,
    @SerializedName("isQrCode")
    val qrScanned: Boolean = false,
    @SerializedName("withInsurance")
    val withInsurance: Boolean = false
)
