/*
 * Holds device and app details; coordinates default to null and phoneModelType to "Android".
 */
package ru.altavan.base_profile.api.entity

data class DeviceInfo(
    val uniqueId: String,
    val phoneModel: String,
    val osVersion: String,
    val phoneModelType: String = "Android",
    val appVersion: String,
    val lat: Double? = null,
    val lng: Double? = null,
)
