/*
 * Status report body pairing a vehicle identifier and hex status string with coordinates and an
 * integer Bluetooth token.
 */
package ru.altavan.app.data.api.model

data class StatusRequestBody(
    val version: Int,
    val identifier: String,
    val statusHex: String,
    val locationLat: Double,
    val locationLng: Double,
    val bluetoothToken: Int
)
