/*
 * Converts the app's zone, marker and location entities into map SDK objects. Zones become filled
 * polygons or dashed polylines, while markers and circles are built through getGisMarker and
 * getGisCircle. Colors come from Android color resources via Context.getColor as packed ARGB ints
 * and are split into separate channel values for the SDK Color. Each object carries the caller's
 * id, as userData or marker id. A camera extension shifts zoom only within the camera's limits.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import android.content.Context
import location.MapLocation
import mapcolors.MapColors
import palette.BaseColors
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
import ru.alneria.sdk.map.Zoom
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_map.impl.presentation.entity.CityMarker
import ru.altavan.feature_map.impl.presentation.entity.InnerZone
import ru.altavan.feature_map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_map.impl.presentation.entity.RentZone
import ru.altavan.feature_map.impl.presentation.entity.ScooterMarker
import java.util.LinkedList
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.CircleOptions
import ru.alneria.sdk.map.MarkerOptions
import ru.alneria.sdk.map.Meter
import ru.alneria.sdk.map.ZIndex
import ru.altavan.feature_map.impl.presentation.entity.LatLng

internal object GisExtensions {

    /**
     * Builds a filled polygon from the zone's points as a single ring, and null points give an
     * empty ring. LowSpeed and Restricted zones share a stroke color and a 4 px border. They use
     * the inactive fill only when the schedule is SPEED_LIMIT_NOT_ACTIVE and the active fill
     * otherwise. NotAllowed zones have their own fill, their own stroke and a 2 px border.
     */
    fun InnerZone.toGisZone(
        context: Context,
        id: String
    ): Polygon {
        val contour = points?.map {
            GeoPoint(it.latitude, it.longitude)
        }
        // Each of these when expressions lists all three zone types, so a new ZoneType needs a
        // branch in every one of them.
        val color = when (type) {
            InnerZone.ZoneType.LowSpeed -> context.getColor(
                if (scheduleType == ScheduleType.SPEED_LIMIT_NOT_ACTIVE) MapColors.zone_fill_inactive
                else MapColors.zone_fill_active
            )
            InnerZone.ZoneType.NotAllowed -> context.getColor(MapColors.not_allowed_zone_fill)
            InnerZone.ZoneType.Restricted -> context.getColor(
                if (scheduleType == ScheduleType.SPEED_LIMIT_NOT_ACTIVE) MapColors.zone_fill_inactive
                else MapColors.zone_fill_active
            )
        }
        val borderColor = when (type) {
            InnerZone.ZoneType.LowSpeed -> context.getColor(MapColors.zone_stroke)
            InnerZone.ZoneType.NotAllowed -> context.getColor(MapColors.not_allowed_zone_stroke)
            InnerZone.ZoneType.Restricted -> context.getColor(MapColors.zone_stroke)
        }
        val borderWidth = when (type) {
            InnerZone.ZoneType.LowSpeed -> LogicalPixel(4f)
            InnerZone.ZoneType.NotAllowed -> LogicalPixel(2f)
            InnerZone.ZoneType.Restricted -> LogicalPixel(4f)
        }
        // Colors are split from ARGB ints into red, green, blue and alpha components
        return Polygon(
            PolygonOptions(
                listOf(contour ?: emptyList()),
                Color(
                    color.shr(16).and(0xff),
                    color.shr(8).and(0xff),
                    color.and(0xff),
                    color.shr(24).and(0xff)
                ),
                borderWidth,
                Color(
                    borderColor.shr(16).and(0xff),
                    borderColor.shr(8).and(0xff),
                    borderColor.and(0xff),
                    borderColor.shr(24).and(0xff)
                ),
                userData = id
            )
        )
    }

    /**
     * Draws the zone outline as a dashed line in the type's color, with both dash values set to 2
     * logical pixels. Points are used in the given order and no closing point is added, so the
     * line closes only if the data repeats the first point.
     */
    fun InnerZone.toGisPolyline(
        context: Context,
        id: String
    ): Polyline {
        val contour = points?.map {
            GeoPoint(it.latitude, it.longitude)
        }
        val color = when (type) {
            InnerZone.ZoneType.LowSpeed -> context.getColor(MapColors.zone_polyline)
            InnerZone.ZoneType.NotAllowed -> context.getColor(MapColors.not_allowed_zone_stroke)
            InnerZone.ZoneType.Restricted -> context.getColor(MapColors.zone_polyline)
        }
        val polylineOptions = PolylineOptions(
            contour ?: emptyList(),
            color = Color(
                color.shr(16).and(0xff),
                color.shr(8).and(0xff),
                color.and(0xff),
                color.shr(24).and(0xff)
            ),
            dashedPolylineOptions = DashedPolylineOptions(
                LogicalPixel(2f),
                LogicalPixel(2f)
            ),
            userData = id
        )

        return Polyline(polylineOptions)
    }

    /**
     * Places the icon at the zone center, centered on that point by the 0.5/0.5 anchor, and a
     * missing center coordinate falls back to 0.0. Unlike the other marker builders, this one
     * returns non-null and throws IllegalArgumentException when getGisMarker yields null.
     */
    fun InnerZone.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String
    ): Marker = requireNotNull(
        getGisMarker(
            center?.latitude ?: 0.0,
            center?.longitude ?: 0.0,
            icon,
            zIndex,
            id = id,
            anchor = Anchor(0.5f, 0.5f)
        )
    )

    /**
     * Builds the circle from the passed coordinates, radius, color and alpha through getGisCircle,
     * and returns its nullable result unchanged.
     */
    fun ParkingMarker.toGisCircle(
        latitude: Double,
        longitude: Double,
        radius: Float,
        color: Int,
        alpha: Int,
        id: String
    ): Circle? = getGisCircle(
        latitude,
        longitude,
        radius,
        color,
        alpha,
        id
    )

    /**
     * Places the marker at the parking spot's lat/lng with the caller's icon, z-index (default 1)
     * and anchor, and passes a null result through.
     */
    fun ParkingMarker.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String,
        anchor: Anchor
    ): Marker? = getGisMarker(
        latitude = lat,
        longitude = lng,
        image = icon,
        zIndex = zIndex,
        id = id,
        anchor = anchor
    )

    /**
     * Same as the parking version, using the bike's lat/lng.
     */
    fun BikeMarker.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String,
        anchor: Anchor
    ): Marker? = getGisMarker(
        latitude = lat,
        longitude = lng,
        image = icon,
        zIndex = zIndex,
        id = id,
        anchor = anchor
    )

    /**
     * Same as the parking version, using the scooter's lat/lng.
     */
    fun ScooterMarker.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String,
        anchor: Anchor
    ): Marker? = getGisMarker(
        latitude = lat,
        longitude = lng,
        image = icon,
        zIndex = zIndex,
        id = id,
        anchor = anchor
    )

    /**
     * Same as the parking version, using the city's lat/lng.
     */
    fun CityMarker.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String,
        anchor: Anchor
    ): Marker? = getGisMarker(
        latitude = lat,
        longitude = lng,
        image = icon,
        zIndex = zIndex,
        id = id,
        anchor = anchor
    )

    /**
     * Same as the parking version, using this marker's lat/lng.
     */
    fun SollaTraMarker.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String,
        anchor: Anchor
    ): Marker? = getGisMarker(
        latitude = lat,
        longitude = lng,
        image = icon,
        zIndex = zIndex,
        id = id,
        anchor = anchor
    )

    /**
     * Passes no anchor, so this marker gets getGisMarker's default anchor instead of one chosen by
     * the caller.
     */
    fun MapLocation.toGisMarker(
        icon: Image,
        zIndex: Int = 1,
        id: String
    ): Marker? = getGisMarker(
        latitude = latitude,
        longitude = longitude,
        image = icon,
        zIndex = zIndex,
        id = id
    )

    /**
     * Outlines the parking area in main red. The 2 px border keeps the resource's own alpha, while
     * the fill uses the same red channels with a fixed alpha of 10 out of 255. A null polygon
     * gives an empty ring.
     */
    fun ParkingMarker.toGisZone(
        context: Context,
        id: String
    ): Polygon {
        val contour = (polygon ?: emptyList()).map {
            GeoPoint(it.latitude, it.longitude)
        }
        val color = context.getColor(BaseColors.main_red)
        return Polygon(
            PolygonOptions(
                listOf(contour),
                Color(
                    color.shr(16).and(0xff),
                    color.shr(8).and(0xff),
                    color.and(0xff),
                    10
                ),
                LogicalPixel(2f),
                Color(
                    color.shr(16).and(0xff),
                    color.shr(8).and(0xff),
                    color.and(0xff),
                    color.shr(24).and(0xff)
                ),
                userData = id
            )
        )
    }

    /**
     * Fills the zone in its status color with an alpha scaled from the argument. For example, 0.5
     * gives 50 and 1.0 gives 100 out of 255, and toInt truncates, so 0.259 gives 25. The 2 px
     * border keeps the color resource's own alpha.
     */
    fun RentZone.toGisZone(
        context: Context,
        alpha: Float,
        id: String
    ): Polygon {
        val contour = points.map {
            GeoPoint(it.latitude, it.longitude)
        }
        // The resource chosen here feeds the fill, and it also feeds the border unless alpha is
        // exactly 0.
        val statusColor = when (cityStatus) {
            RentZone.CityStatus.AVAILABLE -> MapColors.rent_zone_available
            RentZone.CityStatus.FROZEN -> MapColors.rent_zone_frozen
        }
        val color = context.getColor(statusColor)
        // A fully transparent zone gets its own border color
        val borderColor = context.getColor(
            if (alpha == 0f) MapColors.rent_zone_empty_stroke
            else statusColor
        )
        return Polygon(
            PolygonOptions(
                listOf(contour),
                Color(
                    color.shr(16).and(0xff),
                    color.shr(8).and(0xff),
                    color.and(0xff),
                    (100 * alpha).toInt()
                ),
                LogicalPixel(2f),
                Color(
                    borderColor.shr(16).and(0xff),
                    borderColor.shr(8).and(0xff),
                    borderColor.and(0xff),
                    borderColor.shr(24).and(0xff)
                ),
                userData = id
            )
        )
    }

    /**
     * Shifts zoom by a relative delta and keeps the current center point. Example with min 2 and
     * max 20 at zoom 16: zoomBy(3) moves to 19, but zoomBy(4) would reach 20, fails the strict
     * check and leaves the camera where it is instead of clamping.
     */
    fun Camera.zoomBy(
        zoom: Float
    ) {
        // Zooms only while the result stays strictly inside the allowed range
        if (
            (position.zoom.value + zoom < zoomRestrictions.maxZoom.value) &&
            (position.zoom.value + zoom > zoomRestrictions.minZoom.value)
        ) {
            move(
                CameraPosition(
                    point = position.point,
                    zoom = Zoom(position.zoom.value + zoom)
                )
            )
        }
    }
}
