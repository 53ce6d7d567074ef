/*
 * Body that asks to open a scooter whose lock was opened over Bluetooth, carrying the lock's token
 * and the rider's position.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sends the identifier under the key Identifier, and isQrCode goes out false unless qrScanned
 * is set.
 */
data class OpenScooterRequestBodyBl(
    @SerializedName("Identifier")
    val scooterIdentifier: String,
    @SerializedName("locationLat")
    val latitude: Double,
    @SerializedName("locationLng")
    val longitude: Double,
    @SerializedName("bluetoothToken")
    val bluetoothToken: Int,
    @SerializedName("isQrCode")
    val qrScanned: Boolean = false
)
