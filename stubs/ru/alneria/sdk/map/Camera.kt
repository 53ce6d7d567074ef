// Stand-in for the map SDK camera (ru.alneria.sdk.map.Camera): keeps the position, zoom limits and padding, and projects with Web Mercator.
package ru.alneria.sdk.map

import ru.alneria.sdk.Duration
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.coordinates.GeoRect
import ru.alneria.sdk.geometry.Geometry
import ru.alneria.sdk.geometry.PolygonGeometry
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

data class CameraPosition(
    val point: GeoPoint,
    val zoom: Zoom = Zoom(0f),
    val tilt: Tilt = Tilt(0f),
    val bearing: Bearing = Bearing(0.0)
)

enum class CameraState { FREE, BUSY, FLY, FOLLOW_POSITION }

data class CameraZoomRestrictions(val minZoom: Zoom = Zoom(2f), val maxZoom: Zoom = Zoom(20f))

enum class CameraAnimatedMoveResult { FINISHED, INTERRUPTED }

/** Size of the view the camera looks through, in pixels, and its density. */
internal class Viewport(val width: () -> Int, val height: () -> Int, val density: Float)

/**
 * The map camera. It draws nothing: it keeps its position, reports each change on
 * [positionChannel] and converts between geographic and screen points. The camera's point is the
 * centre of the view less its [padding].
 */
class Camera internal constructor(
    private val viewport: Viewport,
    initialPosition: CameraPosition,
    restrictions: CameraZoomRestrictions
) {
    private val positionState = StatefulChannel(initialPosition)
    private val stateState = StatefulChannel(CameraState.FREE)
    private var currentPadding = Padding()

    val positionChannel: StatefulChannel<CameraPosition> get() = positionState
    val stateChannel: StatefulChannel<CameraState> get() = stateState

    val position: CameraPosition get() = positionState.value

    val state: CameraState get() = stateState.value

    var zoomRestrictions: CameraZoomRestrictions = restrictions
        set(value) {
            field = value
            val clamped = clampZoom(position.zoom)
            if (clamped != position.zoom) positionState.value = position.copy(zoom = clamped)
        }

    val padding: Padding get() = currentPadding

    fun setPadding(padding: Padding) {
        currentPadding = padding
    }

    /** Moves at once; [time] is accepted for the caller's intent, the stand-in does not animate. */
    fun move(position: CameraPosition, time: Duration = Duration.ofMilliseconds(300)): Future<CameraAnimatedMoveResult> {
        positionState.value = position.copy(zoom = clampZoom(position.zoom))
        return Future(CameraAnimatedMoveResult.FINISHED)
    }

    internal fun setState(state: CameraState) {
        stateState.value = state
    }

    /** A detached copy with the same position, limits and padding; moving it leaves this camera alone. */
    fun clone(): Camera = Camera(viewport, position, zoomRestrictions).also { it.currentPadding = currentPadding }

    /** The rectangle of the world the view shows. */
    val visibleRect: GeoRect
        get() {
            val topLeft = screenToGeo(ScreenPoint(0f, 0f))
            val bottomRight = screenToGeo(ScreenPoint(viewport.width().toFloat(), viewport.height().toFloat()))
            return GeoRect(
                GeoPoint(bottomRight.latitude.value, topLeft.longitude.value),
                GeoPoint(topLeft.latitude.value, bottomRight.longitude.value)
            )
        }

    /** The area the view shows, as a geometry. */
    val visibleArea: Geometry
        get() {
            val rect = visibleRect
            val sw = rect.southWestPoint
            val ne = rect.northEastPoint
            return PolygonGeometry(
                listOf(
                    listOf(
                        sw,
                        GeoPoint(ne.latitude, sw.longitude),
                        ne,
                        GeoPoint(sw.latitude, ne.longitude)
                    )
                )
            )
        }

    /** Where [point] appears on the view, in pixels. */
    fun projectToScreen(point: GeoPoint): ScreenPoint {
        val scale = worldSizePx(position.zoom.value)
        val (cx, cy) = anchorPx()
        val dx = (mercatorX(point.longitude.value) - mercatorX(position.point.longitude.value)) * scale
        val dy = (mercatorY(point.latitude.value) - mercatorY(position.point.latitude.value)) * scale
        return ScreenPoint((cx + dx).toFloat(), (cy + dy).toFloat())
    }

    /** The geographic point under [point] of the view. */
    fun screenToGeo(point: ScreenPoint): GeoPoint {
        val scale = worldSizePx(position.zoom.value)
        val (cx, cy) = anchorPx()
        val x = mercatorX(position.point.longitude.value) + (point.x - cx) / scale
        val y = (mercatorY(position.point.latitude.value) + (point.y - cy) / scale).coerceIn(0.0, 1.0)
        val lon = ((x * 360.0 - 180.0) + 540.0) % 360.0 - 180.0
        val lat = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))
        return GeoPoint(lat, lon)
    }

    /** The position that shows [geometry] whole inside the view less [screenArea]. */
    internal fun fit(geometry: Geometry, screenArea: Padding): CameraPosition {
        val bounds = geometry.bounds
        val sw = bounds.southWestPoint
        val ne = bounds.northEastPoint
        val width = (viewport.width() - screenArea.left - screenArea.right).coerceAtLeast(1)
        val height = (viewport.height() - screenArea.top - screenArea.bottom).coerceAtLeast(1)
        val spanX = (mercatorX(ne.longitude.value) - mercatorX(sw.longitude.value)).coerceAtLeast(1e-9)
        val spanY = (mercatorY(sw.latitude.value) - mercatorY(ne.latitude.value)).coerceAtLeast(1e-9)
        val tile = TILE_SIZE_DP * viewport.density
        val zoom = min(log2(width / (spanX * tile)), log2(height / (spanY * tile))).toFloat()
        val centerX = (mercatorX(sw.longitude.value) + mercatorX(ne.longitude.value)) / 2
        val centerY = (mercatorY(sw.latitude.value) + mercatorY(ne.latitude.value)) / 2
        val center = GeoPoint(
            Math.toDegrees(atan(sinh(PI * (1 - 2 * centerY)))),
            centerX * 360.0 - 180.0
        )
        return position.copy(point = center, zoom = clampZoom(Zoom(zoom)))
    }

    private fun clampZoom(zoom: Zoom): Zoom =
        Zoom(zoom.value.coerceIn(zoomRestrictions.minZoom.value, zoomRestrictions.maxZoom.value))

    private fun anchorPx(): Pair<Double, Double> {
        val width = viewport.width()
        val height = viewport.height()
        val x = currentPadding.left + (width - currentPadding.left - currentPadding.right) / 2.0
        val y = currentPadding.top + (height - currentPadding.top - currentPadding.bottom) / 2.0
        return x to y
    }

    private fun worldSizePx(zoom: Float): Double = TILE_SIZE_DP * viewport.density * 2.0.pow(zoom.toDouble())

    internal companion object {
        const val TILE_SIZE_DP = 256.0

        /** Longitude as a fraction of the world's width, 0 at -180°. */
        fun mercatorX(lon: Double): Double = (lon + 180.0) / 360.0

        /** Latitude as a fraction of the world's height, 0 at the top. */
        fun mercatorY(lat: Double): Double {
            val clamped = lat.coerceIn(-85.05112878, 85.05112878)
            val rad = Math.toRadians(clamped)
            return (1 - ln(tan(rad) + 1 / kotlin.math.cos(rad)) / PI) / 2
        }
    }
}

/** The camera position that shows [geometry] whole inside the view of [camera] less [screenArea]. */
fun calcPosition(
    camera: Camera,
    geometry: Geometry,
    screenArea: Padding = Padding()
): CameraPosition = camera.fit(geometry, screenArea)
