package ru.telvolin.analytics.sdk2

import android.location.Location

/**
 * A device location with its coordinates (null when unknown or out of range) and the time it was
 * taken; two points are equal when all fields are.
 */
data class GeoPoint2(
    val location: Location?,
    val latitude: Double?,
    val longitude: Double?,
    val timestamp: Long
)
