/*
 * Holds one Wi-Fi access point reading: MAC address and signal strength, plus optional timing,
 * frequency, standard, SSID and RTT distance.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so kotlinx.serialization decoding accepts input that omits
 * them.
 */
@Serializable
data class WifiAccessPoint(
    val macAddress: String,
    val signalStrengthDBm: Double,
    val lastSeenMs: Int? = null,
    val frequencyGHz: Double? = null,
    val standard: String? = null,
    val ssid: String? = null,
    val ageMs: Int? = null,
    val rttDistanceMm: Int? = null,
)
