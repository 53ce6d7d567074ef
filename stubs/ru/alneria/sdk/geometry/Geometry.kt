// Stand-in for the map SDK geometry (ru.alneria.sdk.geometry): points with elevation and polygon geometries.
package ru.alneria.sdk.geometry

import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.coordinates.GeoRect
import ru.alneria.sdk.coordinates.Latitude
import ru.alneria.sdk.coordinates.Longitude

/** Height above the ground in metres. */
data class Elevation(val value: Float)

data class GeoPointWithElevation(
    val latitude: Latitude,
    val longitude: Longitude,
    val elevation: Elevation = Elevation(0f)
) {
    constructor(latitude: Double, longitude: Double, elevation: Float = 0f) :
        this(Latitude(latitude), Longitude(longitude), Elevation(elevation))

    constructor(point: GeoPoint, elevation: Float = 0f) : this(point.latitude, point.longitude, Elevation(elevation))
}

/** The point without its elevation. */
val GeoPointWithElevation.point: GeoPoint get() = GeoPoint(latitude, longitude)

/** A shape on the map. */
interface Geometry {
    /** The smallest rectangle that holds the shape. */
    val bounds: GeoRect
}

/** A polygon: its first contour is the outline, the others are holes. */
class PolygonGeometry(val contours: List<List<GeoPoint>>) : Geometry {
    override val bounds: GeoRect
        get() {
            val points = contours.firstOrNull().orEmpty()
            if (points.isEmpty()) return GeoRect(GeoPoint(0.0, 0.0), GeoPoint(0.0, 0.0))
            return GeoRect(
                GeoPoint(points.minOf { it.latitude.value }, points.minOf { it.longitude.value }),
                GeoPoint(points.maxOf { it.latitude.value }, points.maxOf { it.longitude.value })
            )
        }

    /** Inside the outline and outside every hole (even-odd ray casting). */
    fun contains(point: GeoPoint): Boolean {
        val outline = contours.firstOrNull() ?: return false
        if (!inRing(outline, point)) return false
        return contours.drop(1).none { inRing(it, point) }
    }

    private fun inRing(ring: List<GeoPoint>, point: GeoPoint): Boolean {
        var inside = false
        val x = point.longitude.value
        val y = point.latitude.value
        var j = ring.size - 1
        for (i in ring.indices) {
            val xi = ring[i].longitude.value
            val yi = ring[i].latitude.value
            val xj = ring[j].longitude.value
            val yj = ring[j].latitude.value
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }
}
