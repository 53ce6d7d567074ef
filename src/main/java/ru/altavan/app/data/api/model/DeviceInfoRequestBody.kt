/*
 * Describes the device, app version and coordinates; phone model type defaults to "Android" unless
 * given.
 */
package ru.altavan.app.data.api.model

data class DeviceInfoRequestBody(
    val uniqueId: String,
    val phoneModel: String,
    val osVersion: String,
    val phoneModelType: String = "Android",
    val appVersion: String,
    val lat: Double,
    val lng: Double
)
