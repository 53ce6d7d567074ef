// Stand-in for the map SDK coordinates (ru.alneria.sdk.coordinates): geographic points, bearings and rectangles.
package ru.alneria.sdk.coordinates

data class Latitude(val value: Double)

data class Longitude(val value: Double)

/** Compass direction in degrees, clockwise from north. */
data class Bearing(val value: Double) {
    constructor(value: Float) : this(value.toDouble())
}

data class GeoPoint(val latitude: Latitude, val longitude: Longitude) {
    constructor(latitude: Double, longitude: Double) : this(Latitude(latitude), Longitude(longitude))
}

/** The rectangle between two corners; it may cross the 180th meridian when west is east of east. */
data class GeoRect(val southWestPoint: GeoPoint, val northEastPoint: GeoPoint) {

    fun contains(point: GeoPoint): Boolean {
        val lat = point.latitude.value
        if (lat < southWestPoint.latitude.value || lat > northEastPoint.latitude.value) return false
        val lon = point.longitude.value
        val west = southWestPoint.longitude.value
        val east = northEastPoint.longitude.value
        return if (west <= east) lon in west..east else lon >= west || lon <= east
    }
}
