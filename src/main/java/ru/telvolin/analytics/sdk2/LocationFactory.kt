/*
 * Builds GeoPoint2 values from either a platform Location or a raw coordinate pair.
 */
package ru.telvolin.analytics.sdk2

import android.location.Location
import kotlin.math.abs

object LocationFactory {

    fun fromLocation(loc: Location?, timestamp: Long): GeoPoint2 =
        GeoPoint2(
            location = loc,
            latitude = loc?.latitude,
            longitude = loc?.longitude,
            timestamp = timestamp
        )

    /**
     * Out-of-range values become null one at a time. For example, (95.0, 30.0) keeps only
     * longitude 30.0. NaN also fails the check and becomes null.
     */
    fun fromPair(coords: Pair<Double?, Double?>, timestamp: Long): GeoPoint2 {
        val lat = coords.first.takeIf { it != null && abs(it) <= 90.0 }
        val lon = coords.second.takeIf { it != null && abs(it) <= 180.0 }
        return GeoPoint2(location = null, latitude = lat, longitude = lon, timestamp = timestamp)
    }
}
