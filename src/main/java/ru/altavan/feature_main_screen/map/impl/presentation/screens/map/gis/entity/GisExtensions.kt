/*
 * Converts the app's map entities into map SDK objects: vehicle, parking, city, promo and activity
 * markers, parking circles, rent and inner zone polygons and inner zone outlines. It also holds a
 * relative camera zoom helper and a fog polygon with cut-out holes. Each marker converter forwards
 * to getGisMarker and the parking circle to getGisCircle; both return null for coordinates outside
 * latitude -90..90 or longitude -180..180. Colors arrive as ARGB ints, mostly from Android color
 * resources, and are split by shifts into red, green, blue and alpha channels; some converters
 * replace alpha with a fixed or caller-given value. The id argument becomes userData on each SDK
 * object.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity

import android.content.Context
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Anchor
import ru.alneria.sdk.map.Camera
import ru.alneria.sdk.map.CameraPosition
import ru.alneria.sdk.map.Circle
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.DashedPolylineOptions
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.LogicalPixel
import ru.alneria.sdk.map.Marker
import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.PolygonOptions
import ru.alneria.sdk.map.Polyline
import ru.alneria.sdk.map.PolylineOptions
import ru.alneria.sdk.map.ZIndex
import ru.alneria.sdk.map.Zoom
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CityMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.EBikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.RentZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ScooterMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SnowScooterMarker
import java.util.LinkedList
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.CircleOptions
import ru.alneria.sdk.map.MarkerOptions
import ru.alneria.sdk.Meter
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng

object GisExtensions {
    /**
     * Uses the given coordinates, not the marker's own lat and lng. Only the RGB bits of color are
     * kept, and alpha is passed straight through as the 0..255 alpha channel; the result is null
     * for out-of-range coordinates.
     */
    fun ParkingMarker.toGisCircle(
        latitude: Double,
        longitude: Double,
        radius: Float,
        color: Int,
        alpha: Int,
        id: String,
        zIndex: Int,
    ): Circle? = getGisCircle(
        lat = latitude,
        lon = longitude,
        radius = radius,
        color = color,
        opacity = alpha,
        id = id,
        zIndex = zIndex,
    )

    /**
     * The anchor is copied into a new Anchor with the same x and y before being passed on; the
     * result is null when the city's coordinates are out of range.
     */
    fun CityMarker.toGisMarker(
        image: Image?,
        id: String,
        zIndex: Int,
        anchor: Anchor,
    ): Marker? =
        getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = image,
            anchor = Anchor(anchor.x, anchor.y),
            id = id,
        )

    fun InnerZone.toGisPolyline(
        context: Context,
        id: String,
        zIndex: Int,
    ): Polyline {
        // A null points list ends up as an empty polyline instead of throwing.
        val geoPoints = this.points?.map { GeoPoint(it.latitude, it.longitude) }
        // LowSpeed and Restricted zones share one line color, while NotAllowed uses its outline
        // color; the when covers every ZoneType, so adding a type forces a branch here.
        val color =
            when (this.type) {
                InnerZone.ZoneType.LowSpeed -> context.getColor(uimodel.R.color.inner_zone_line)
                InnerZone.ZoneType.NotAllowed -> context.getColor(uimodel.R.color.inner_zone_not_allowed_outline)
                InnerZone.ZoneType.Restricted -> context.getColor(uimodel.R.color.inner_zone_line)
            }
        // The line is dashed, with both dash parameters set to 2 logical pixels.
        return Polyline(
            PolylineOptions(
                points = geoPoints ?: emptyList(),
                // ARGB int split into red, green, blue and alpha channels
                color = Color(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, color shr 24 and 0xff),
                dashedPolylineOptions = DashedPolylineOptions(LogicalPixel(2.0f), LogicalPixel(2.0f)),
                userData = id,
                zIndex = ZIndex(zIndex),
            ),
        )
    }

    /**
     * A null polygon gives one empty contour rather than an error.
     */
    fun ParkingMarker.toGisZone(
        context: Context,
        id: String,
        zIndex: Int,
    ): Polygon {
        // The fill takes only the RGB of the parking color with a fixed alpha of 10 out of 255, so
        // it is nearly see-through, while the 2-pixel stroke keeps the resource's own alpha.
        val color = context.getColor(uimodel.R.color.parking_zone)
        return Polygon(
            PolygonOptions(
                listOf(
                    polygon
                        .orEmpty()
                        .map { GeoPoint(it.latitude, it.longitude) },
                ),
                Color(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, 10),
                LogicalPixel(2.0f),
                Color(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, color shr 24 and 0xff),
                userData = id,
                zIndex = ZIndex(zIndex),
            ),
        )
    }

    /**
     * Zooms by a relative step, for example zoom 15 with a step of 1 becomes 16; negative steps
     * zoom out.
     */
    fun Camera.zoomBy(zoom: Float) {
        val nextZoom = this.position.zoom.value + zoom
        val minZoom = this.zoomRestrictions.minZoom.value
        // Both bounds are exclusive and nothing is clamped: with max zoom 20 and current zoom
        // 19.5, a step of 0.5 lands exactly on 20 and the camera does not move at all.
        if (nextZoom < this.zoomRestrictions.maxZoom.value && nextZoom > minZoom) {
            // Point and bearing are carried over, so only the zoom changes.
            this.move(
                CameraPosition(
                    point = this.position.point,
                    bearing = this.position.bearing,
                    zoom = Zoom(this.position.zoom.value + zoom)
                )
            )
        }
    }

    /**
     * Forwards to getGisMarker; null when the scooter's coordinates are out of range. The snow
     * scooter, e-bike and bike converters below behave the same way.
     */
    fun ScooterMarker.toGisMarker(
        icon: Image,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? {
        return getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
        )
    }

    fun SnowScooterMarker.toGisMarker(
        icon: Image,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? {
        return getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
        )
    }

    fun EBikeMarker.toGisMarker(
        icon: Image,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? {
        return getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
        )
    }

    /**
     * Activity coordinates are nullable, and a missing lat or lng returns null before any range
     * check. No anchor is passed, so getGisMarker falls back to a default Anchor().
     */
    fun ActivityMarker.toGisMarker(
        icon: Image,
        zIndex: Int,
        id: String,
    ): Marker? {
        val lat = this.lat ?: return null
        val lng = this.lng ?: return null
        return getGisMarker(
            lat = lat,
            lng = lng,
            zIndex = zIndex,
            icon = icon,
            id = id,
        )
    }

    /**
     * The fill alpha is 100 * alpha truncated to an int, so 0.5 gives 50 and 1.0 gives 100 out of
     * 255.
     */
    fun RentZone.toGisZone(
        context: Context,
        alpha: Float,
        id: String,
        zIndex: Int,
    ): Polygon {
        val fillColorRes = uimodel.R.color.rent_zone
        val fillColor = context.getColor(fillColorRes)
        // Only when alpha is exactly 0 does the stroke switch to the rent_zone_transparent color;
        // otherwise the stroke uses the rent zone color with its own alpha.
        val color =
            context.getColor(
                if (alpha == 0f) uimodel.R.color.rent_zone_transparent else fillColorRes,
            )
        return Polygon(
            PolygonOptions(
                listOf(
                    points
                        .map { GeoPoint(it.latitude, it.longitude) },
                ),
                Color(fillColor shr 16 and 0xff, fillColor shr 8 and 0xff, fillColor and 0xff, (100 * alpha).toInt()),
                LogicalPixel(2.0f),
                Color(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, color shr 24 and 0xff),
                userData = id,
                zIndex = ZIndex(zIndex),
            ),
        )
    }

    /**
     * The icon may be null here and is forwarded unchanged.
     */
    fun ParkingMarker.toGisMarker(
        icon: Image?,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? = getGisMarker(
        lat = this.lat,
        lng = this.lng,
        zIndex = zIndex,
        icon = icon,
        anchor = anchor,
        id = id,
    )

    fun BikeMarker.toGisMarker(
        icon: Image,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? {
        return getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
        )
    }

    fun SollaTraMarker.toGisMarker(
        icon: Image?,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? {
        return getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
        )
    }

    /**
     * Promo markers are the only ones in this file built with hideOnSelect set to true.
     */
    fun PromoMarker.toGisMarker(
        icon: Image?,
        zIndex: Int,
        id: String,
        anchor: Anchor,
    ): Marker? =
        getGisMarker(
            lat = this.lat,
            lng = this.lng,
            zIndex = zIndex,
            icon = icon,
            anchor = anchor,
            id = id,
            hideOnSelect = true,
        )

    /**
     * A missing center falls back to 0.0, 0.0, which passes the range check; a center outside the
     * valid range makes getGisMarker return null, and requireNotNull then throws
     * IllegalArgumentException.
     */
    fun InnerZone.toGisMarker(
        icon: Image?,
        zIndex: Int,
        id: String,
    ): Marker = requireNotNull(
        getGisMarker(
            lat = this.center?.latitude ?: 0.0,
            lng = this.center?.longitude ?: 0.0,
            zIndex = zIndex,
            icon = icon,
            anchor = Anchor(x = 0.5f, y = 0.5f),
            id = id,
        )
    )

    fun InnerZone.toGisZone(
        context: Context,
        id: String,
        zIndex: Int,
    ): Polygon {
        // True only for the SPEED_LIMIT_NOT_ACTIVE schedule. It swaps the fill of LowSpeed and
        // Restricted zones to the inactive color, while NotAllowed zones keep their fill.
        val isRestricted = this.scheduleType == GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE
        val bgColor =
            when (this.type) {
                InnerZone.ZoneType.LowSpeed ->
                    if (isRestricted) uimodel.R.color.inner_zone_speed_limit_inactive else uimodel.R.color.inner_zone_allowed
                InnerZone.ZoneType.NotAllowed -> uimodel.R.color.inner_zone_not_allowed
                InnerZone.ZoneType.Restricted ->
                    if (isRestricted) uimodel.R.color.inner_zone_speed_limit_inactive else uimodel.R.color.inner_zone_allowed
            }
        val outlineColor =
            when (type) {
                InnerZone.ZoneType.NotAllowed -> uimodel.R.color.inner_zone_not_allowed_outline
                InnerZone.ZoneType.Restricted -> uimodel.R.color.inner_zone_outline
                InnerZone.ZoneType.LowSpeed -> uimodel.R.color.inner_zone_outline
            }
        // NotAllowed zones get a 2-pixel outline and the other two types get 4 pixels.
        val strokeWeight =
            when (type) {
                InnerZone.ZoneType.NotAllowed -> LogicalPixel(2.0f)
                InnerZone.ZoneType.Restricted -> LogicalPixel(4.0f)
                InnerZone.ZoneType.LowSpeed -> LogicalPixel(4.0f)
            }
        val mapPoints = this.points?.map { GeoPoint(it.latitude, it.longitude) }
        // Fill and outline both keep the full ARGB of their resources, including alpha.
        val fill = context.getColor(bgColor)
        val outline = context.getColor(outlineColor)
        return Polygon(
            PolygonOptions(
                listOf(mapPoints ?: emptyList()),
                Color(fill shr 16 and 0xff, fill shr 8 and 0xff, fill and 0xff, fill shr 24 and 0xff),
                strokeWeight,
                Color(outline shr 16 and 0xff, outline shr 8 and 0xff, outline and 0xff, outline shr 24 and 0xff),
                userData = id,
                zIndex = ZIndex(zIndex),
            ),
        )
    }
}

/**
 * color supplies only RGB and opacity is used directly as the alpha channel; radius is wrapped as
 * meters around the center point.
 */
fun getGisCircle(
    lat: Double,
    lon: Double,
    radius: Float,
    color: Int,
    opacity: Int,
    id: String,
    zIndex: Int,
): Circle? {
    val isLatitudeValid = lat in -90.0..90.0
    val isLongitudeValid = lon in -180.0..180.0
    // The bounds are inclusive, so 90.0 and -180.0 are accepted; NaN fails both range checks and
    // also returns null.
    return if (!isLatitudeValid || !isLongitudeValid) {
        null
    } else {
        val meter = Meter(radius)
        val center = GeoPoint(latitude = lat, longitude = lon)
        val circleColor = Color(
            red = color shr 16 and 0xFF,
            green = color shr 8 and 0xFF,
            blue = color and 0xFF,
            alpha = opacity,
        )

        val options = CircleOptions(
            position = center,
            radius = meter,
            color = circleColor,
            userData = id,
            zIndex = ZIndex(value = zIndex),
        )
        Circle(options)
    }
}

/**
 * Shared builder behind every marker converter, with the same range checks as getGisCircle. A null
 * anchor becomes the default Anchor(), and no caller in this file passes text, so it stays null.
 */
private fun getGisMarker(
    lat: Double,
    lng: Double,
    icon: Image?,
    zIndex: Int,
    text: String? = null,
    anchor: Anchor? = null,
    id: String,
    hideOnSelect: Boolean = false,
): Marker? {
    val isLatitudeValid = lat in -90.0..90.0
    val isLongitudeValid = lng in -180.0..180.0
    return if (!isLatitudeValid || !isLongitudeValid) {
        null
    } else {
        // Only latitude and longitude are set on the position; no elevation is given.
        val options = MarkerOptions(
            position = GeoPointWithElevation(
                latitude = lat,
                longitude = lng
            ),
            icon = icon,
            zIndex = ZIndex(value = zIndex),
            anchor = anchor ?: Anchor(),
            userData = id,
            text = text,
            hideOnSelect = hideOnSelect
        )
        Marker(options)
    }
}

/**
 * The outer contour's corners sit at latitude ±85 and longitude ±179.9, with intermediate points
 * along each edge. An empty holes list yields a polygon over the whole map with no cut-outs.
 */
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
    // The world contour goes in first so that each later contour, one per input hole in input
    // order, is treated as a hole inside it.
    val list = LinkedList<List<GeoPoint>>()
    list.add(worldContour)
    list.addAll(
        holes.map { hole ->
            hole.map { element ->
                GeoPoint(element.latitude, element.longitude)
            }
        }
    )
    // Fill and stroke are built identically, with RGB from color and alpha from the alpha
    // argument, so the outline matches the fill.
    val fill = Color(
        red = color shr 16 and 0xFF,
        green = color shr 8 and 0xFF,
        blue = color and 0xFF,
        alpha = alpha
    )

    val stroke = Color(
        red = color shr 16 and 0xFF,
        green = color shr 8 and 0xFF,
        blue = color and 0xFF,
        alpha = alpha
    )

    // No zIndex or stroke width is given, so the PolygonOptions defaults apply.
    val options = PolygonOptions(
        contours = list,
        color = fill,
        strokeColor = stroke,
        userData = id
    )

    return Polygon(options)
}
