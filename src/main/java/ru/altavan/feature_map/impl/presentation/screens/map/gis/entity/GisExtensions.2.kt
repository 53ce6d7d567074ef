package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import java.util.LinkedList
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.Anchor
import ru.alneria.sdk.map.Circle
import ru.alneria.sdk.map.CircleOptions
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.Marker
import ru.alneria.sdk.map.MarkerOptions
import ru.alneria.sdk.map.Meter
import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.PolygonOptions
import ru.alneria.sdk.map.ZIndex
import ru.altavan.feature_map.impl.presentation.entity.LatLng

/**
 * Returns null when either coordinate is outside its inclusive range or is NaN, so callers must
 * skip null circles.
 */
fun getGisCircle(
    latitude: Double,
    longitude: Double,
    radius: Float,
    color: Int,
    alpha: Int,
    id: String,
): Circle? {
    val isLatitudeValid = latitude in -90.0..90.0
    val isLongitudeValid = longitude in -180.0..180.0
    return if (!isLatitudeValid || !isLongitudeValid) {
        null
    } else {
        val meter = Meter(radius)
        val center = GeoPoint(latitude = latitude, longitude = longitude)
        // The color is read as 0xRRGGBB and its top byte is ignored, because alpha comes from the
        // parameter. Example: 0xFF3366 gives red 255, green 51, blue 102.
        val circleColor = Color(
            red = color shr 16 and 0xFF,
            green = color shr 8 and 0xFF,
            blue = color and 0xFF,
            alpha = alpha,
        )

        val options = CircleOptions(
            position = center,
            radius = meter,
            color = circleColor,
            userData = id,
        )
        Circle(options)
    }
}

/**
 * Uses the same coordinate check as getGisCircle. A null anchor falls back to the default
 * Anchor().
 */
private fun getGisMarker(
    latitude: Double,
    longitude: Double,
    icon: Image,
    zIndex: Int,
    text: String? = null,
    anchor: Anchor? = null,
    id: String,
): Marker? {
    val isLatitudeValid = latitude in -90.0..90.0
    val isLongitudeValid = longitude in -180.0..180.0
    return if (!isLatitudeValid || !isLongitudeValid) {
        null
    } else {
        val options = MarkerOptions(
            position = GeoPointWithElevation(
                latitude = latitude,
                longitude = longitude
            ),
            icon = icon,
            zIndex = ZIndex(value = zIndex),
            anchor = anchor ?: Anchor(),
            userData = id,
            text = text
        )
        Marker(options)
    }
}

fun getWarFogPolygon(
    id: String,
    holes: List<List<LatLng>>,
    alpha: Int,
    color: Int,
): Polygon {
    // Outer contour covering the whole map; the holes are cut out of it
    val worldContour = listOf(
        GeoPoint(latitude = 85.0, longitude = 90.0),
        GeoPoint(latitude = 85.0, longitude = 0.1),
        GeoPoint(latitude = 85.0, longitude = -90.0),
        GeoPoint(latitude = 85.0, longitude = -179.9),
        GeoPoint(latitude = 0.0, longitude = -179.9),
        GeoPoint(latitude = -85.0, longitude = -179.9),
        GeoPoint(latitude = -85.0, longitude = -90.0),
        GeoPoint(latitude = -85.0, longitude = 0.1),
        GeoPoint(latitude = -85.0, longitude = 90.0),
        GeoPoint(latitude = -85.0, longitude = 179.9),
        GeoPoint(latitude = 0.0, longitude = 179.9),
        GeoPoint(latitude = 85.0, longitude = 179.9),
    )
    val list = LinkedList<List<GeoPoint>>()
    // The outer contour must stay first in the list; every contour after it is a hole.
    list.add(worldContour)
    // Each hole keeps its point order. With an empty holes list, the whole contour is filled.
    list.addAll(
        holes.map { hole ->
            hole.map { element ->
                GeoPoint(element.latitude, element.longitude)
            }
        }
    )
    val fill = Color(
        red = color shr 16 and 0xFF,
        green = color shr 8 and 0xFF,
        blue = color and 0xFF,
        alpha = alpha
    )

    // The stroke uses the same color and alpha as the fill.
    val stroke = Color(
        red = color shr 16 and 0xFF,
        green = color shr 8 and 0xFF,
        blue = color and 0xFF,
        alpha = alpha
    )

    val options = PolygonOptions(
        contours = list,
        color = fill,
        strokeColor = stroke,
        userData = id
    )

    return Polygon(options)
}
