/*
 * Request body for starting a scooter order with its identifier and location; annotations rename
 * fields to JSON keys.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class ScooterOrderRequestBody(
    @SerializedName("Identifier")
    val scooterIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double,
    @SerializedName("isQrCode")
    val qrScanned: Boolean,
    @SerializedName("withInsurance")
    val withInsurance: Boolean = false,
    val rateId: String = ""
)
