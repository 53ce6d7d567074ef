// Stand-in for the map SDK's map and view (ru.alneria.sdk.map.Map, MapView): keeps its objects, draws nothing, reports taps.
package ru.alneria.sdk.map

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import ru.alneria.sdk.File
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.geometry.PolygonGeometry
import ru.alneria.sdk.geometry.point
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt

class MapOptions {
    var styleFile: File? = null
    var position: CameraPosition? = null
}

/** Something the map shows that is not a map object, such as the my-location marker. */
interface Source

/** A distance on screen, in pixels. */
data class ScreenDistance(val value: Float)

class RenderedObject(val item: SimpleMapObject, val source: Source? = null)

/** An object found at a screen point, and the map point nearest to it. */
class RenderedObjectInfo(val item: RenderedObject, val closestMapPoint: GeoPointWithElevation)

class Map internal constructor(internal val viewport: Viewport, options: MapOptions) {
    val camera: Camera = Camera(
        viewport,
        options.position ?: CameraPosition(GeoPoint(0.0, 0.0), Zoom(2f)),
        CameraZoomRestrictions()
    )

    private val objects = mutableListOf<SimpleMapObject>()
    private val sources = mutableListOf<Source>()

    /** Everything on the map, in the order it was added. */
    val mapObjects: List<SimpleMapObject> get() = objects.toList()

    val mapSources: List<Source> get() = sources.toList()

    fun addSource(source: Source) {
        if (source !in sources) sources += source
    }

    fun removeSource(source: Source) {
        sources -= source
    }

    internal fun attach(item: SimpleMapObject) {
        objects += item
    }

    internal fun detach(item: SimpleMapObject) {
        objects -= item
    }

    /**
     * The visible objects under [point], topmost first: markers by their icon's box, circles by
     * their radius, polygons by their outline and polylines by their width, each widened by [radius].
     */
    fun getRenderedObjects(
        point: ScreenPoint,
        radius: ScreenDistance = ScreenDistance(5f * viewport.density)
    ): Future<List<RenderedObjectInfo>> {
        val geo = camera.screenToGeo(point)
        val hits = objects.withIndex()
            .filter { (_, item) -> item.isVisible && hit(item, point, geo, radius.value) }
            .sortedWith(compareByDescending<IndexedValue<SimpleMapObject>> { it.value.zIndex.value }.thenByDescending { it.index })
            .map { RenderedObjectInfo(RenderedObject(it.value), GeoPointWithElevation(geo)) }
        return Future(hits)
    }

    private fun hit(item: SimpleMapObject, point: ScreenPoint, geo: GeoPoint, slop: Float): Boolean = when (item) {
        is Marker -> {
            val at = camera.projectToScreen(item.position.point)
            val defaultSize = DEFAULT_ICON_DP * viewport.density
            val width = item.icon?.width?.takeIf { it > 0 }?.toFloat() ?: defaultSize
            val height = item.icon?.height?.takeIf { it > 0 }?.toFloat() ?: defaultSize
            val left = at.x - item.anchor.x * width
            val top = at.y - item.anchor.y * height
            point.x in (left - slop)..(left + width + slop) && point.y in (top - slop)..(top + height + slop)
        }
        is Circle -> distanceMeters(geo, item.position) <= item.radius.value + slop * metersPerPixel()
        is Polygon -> PolygonGeometry(item.contours).contains(geo)
        is Polyline -> item.points.map { camera.projectToScreen(it) }.zipWithNext().any { (a, b) ->
            distanceToSegment(point, a, b) <= item.width.value * viewport.density / 2 + slop
        }
        else -> false
    }

    private fun metersPerPixel(): Double {
        val a = camera.screenToGeo(ScreenPoint(0f, 0f))
        val b = camera.screenToGeo(ScreenPoint(100f, 0f))
        return distanceMeters(a, b) / 100
    }

    private fun distanceToSegment(p: ScreenPoint, a: ScreenPoint, b: ScreenPoint): Float {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val lengthSq = dx * dx + dy * dy
        val t = if (lengthSq == 0f) 0f else (((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSq).coerceIn(0f, 1f)
        return hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy))
    }

    private fun distanceMeters(a: GeoPoint, b: GeoPoint): Double {
        val dLat = Math.toRadians(b.latitude.value - a.latitude.value)
        val dLon = Math.toRadians(b.longitude.value - a.longitude.value)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.latitude.value)) * cos(Math.toRadians(b.latitude.value)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * atan2(sqrt(h), sqrt(1 - h))
    }

    private companion object {
        const val DEFAULT_ICON_DP = 32f
        const val EARTH_RADIUS_M = 6_371_000.0
    }
}

enum class Gesture { SHIFT, SCALING, ROTATION, TILT, MULTI_TOUCH_SHIFT }

/** Which gestures move the camera. */
class GestureManager internal constructor() {
    private val enabled = Gesture.values().toMutableSet()

    fun enableGesture(gesture: Gesture) {
        enabled += gesture
    }

    fun disableGesture(gesture: Gesture) {
        enabled -= gesture
    }

    fun gestureEnabled(gesture: Gesture): Boolean = gesture in enabled
}

class DragBeginData(val point: ScreenPoint)

/** Told about touches on the map; every method is optional. */
interface TouchEventsObserver {
    fun onTap(point: ScreenPoint) {}
    fun onLongTouch(point: ScreenPoint) {}
    fun onDragBegin(data: DragBeginData) {}
    fun onDragMove(point: ScreenPoint) {}
    fun onDragEnd() {}
}

/**
 * A map view that draws nothing. It holds one [Map], gives it to [getMapAsync] callers on the
 * main thread, turns touches into taps, long touches and drags (a drag shifts the camera), and
 * lets a test tap a point with [tap].
 */
class MapView @JvmOverloads constructor(
    context: android.content.Context,
    options: MapOptions = MapOptions()
) : FrameLayout(context), DefaultLifecycleObserver {

    private val density = context.resources.displayMetrics.density
    private val map = Map(
        Viewport(
            width = { width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels },
            height = { height.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels },
            density = density
        ),
        options
    )
    private val mainHandler = Handler(Looper.getMainLooper())
    private var touchObserver: TouchEventsObserver? = null
    private var dragging = false

    val gestureManager: GestureManager? = GestureManager()

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            tap(ScreenPoint(e.x, e.y))
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            touchObserver?.onLongTouch(ScreenPoint(e.x, e.y))
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val point = ScreenPoint(e2.x, e2.y)
            if (!dragging) {
                dragging = true
                map.camera.setState(CameraState.BUSY)
                touchObserver?.onDragBegin(DragBeginData(ScreenPoint(e1?.x ?: e2.x, e1?.y ?: e2.y)))
            }
            if (gestureManager?.gestureEnabled(Gesture.SHIFT) != false) {
                val camera = map.camera
                val center = camera.projectToScreen(camera.position.point)
                val target = camera.screenToGeo(ScreenPoint(center.x + distanceX, center.y + distanceY))
                camera.move(camera.position.copy(point = target))
            }
            touchObserver?.onDragMove(point)
            return true
        }
    })

    init {
        setWillNotDraw(true)
    }

    fun getMapAsync(callback: (Map) -> Unit) {
        mainHandler.post { callback(map) }
    }

    fun setTouchEventsObserver(observer: TouchEventsObserver?) {
        touchObserver = observer
    }

    /** Reports a tap at [point], as a finger tap there would. */
    fun tap(point: ScreenPoint) {
        touchObserver?.onTap(point)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false
            map.camera.setState(CameraState.FREE)
            touchObserver?.onDragEnd()
        }
        return handled || super.onTouchEvent(event)
    }
}
