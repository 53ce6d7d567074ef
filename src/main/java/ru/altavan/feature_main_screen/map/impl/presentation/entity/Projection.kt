/*
 * Models the visible map rectangle by its south-west and north-east corners, with the SDK
 * projection object kept alongside. Polygon overlap combines a bounds check of the polygon's
 * vertices with ray casting of the rectangle's corners. A radius and a VisiblePolygon are also
 * derived.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

import android.location.Location
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

data class Projection(
    val southWest: LatLng,
    val northEast: LatLng,
    val projection: Any?,
) {
    private val latLngBounds = LatLngBounds(southWest, northEast)

    /**
     * Corners in order SW, SE, NE, NW, so a polygon that encloses the whole view still counts as
     * overlapping.
     */
    private val boundPoints = listOf(
        southWest,
        LatLng(southWest.latitude, northEast.longitude),
        northEast,
        LatLng(northEast.latitude, southWest.longitude),
    )

    // Ray casting: toggles on every polygon edge crossed by a ray from the point.
    private fun isPointInsidePolygon(points: List<LatLng>, point: LatLng): Boolean {
        val n = points.size
        var inside = false
        if (n < 3) return inside
        // Starting at the last vertex closes the polygon's final edge.
        var prevPoint = points.last()
        for (nextPoint in points) {
            // One end is strictly below the point's latitude and the other at or above it, so the
            // two latitudes differ and the division below cannot be by zero.
            if (nextPoint.latitude < point.latitude && prevPoint.latitude >= point.latitude ||
                prevPoint.latitude < point.latitude && nextPoint.latitude >= point.latitude
            ) {
                // Longitude where the edge meets the point's latitude; only crossings west of the
                // point toggle.
                if (nextPoint.longitude + (point.latitude - nextPoint.latitude) /
                    (prevPoint.latitude - nextPoint.latitude) *
                    (prevPoint.longitude - nextPoint.longitude) < point.longitude
                ) {
                    inside = !inside
                }
            }
            prevPoint = nextPoint
        }
        return inside
    }

    fun isContainsPoint(lat: Double, lng: Double): Boolean {
        return latLngBounds.contains(lat, lng)
    }

    /**
     * True if any polygon vertex lies in the view or any view corner lies inside the polygon.
     */
    fun isContainsPoints(points: List<LatLng>): Boolean {
        for (point in points) {
            if (isContainsPoint(point.latitude, point.longitude)) {
                return true
            }
        }
        for (point in boundPoints) {
            if (isPointInsidePolygon(points, point)) {
                return true
            }
        }
        return false
    }

    /**
     * Half the SW to NE diagonal in meters: a 3000 m diagonal gives 1500.0.
     */
    fun getVisibleRadius(): Double {
        val result = FloatArray(1)
        Location.distanceBetween(
            southWest.latitude,
            southWest.longitude,
            northEast.latitude,
            northEast.longitude,
            result
        )
        return (result[0] / 2).toDouble()
    }

    fun toVisiblePolygon(): VisiblePolygon {
        return VisiblePolygon(
            listOf(
                MapCoordinates(southWest.latitude, northEast.longitude),
                MapCoordinates(northEast.latitude, northEast.longitude),
                MapCoordinates(northEast.latitude, southWest.longitude),
                MapCoordinates(southWest.latitude, southWest.longitude),
            ),
        )
    }
}
