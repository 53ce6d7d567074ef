package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * OpenBikeRequestBody for a lock opened over Bluetooth: it carries the token the lock gave.
 */
data class OpenBikeRequestBodyBl(
    @SerializedName("identifier")
    val bikeIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double,
    @SerializedName("bluetoothToken")
    val bluetoothToken: Int,
    @SerializedName("isQrCode")
    val qrScanned: Boolean = false
)
