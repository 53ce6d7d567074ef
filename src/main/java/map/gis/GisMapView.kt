/*
 * Wraps the SDK's MapView in a FrameLayout and keeps the SDK's map objects in step with the lists
 * of markers, polygons, polylines and circles set on it. setup builds the SDK view with the style
 * and the camera position stored under id. When the map arrives, setup creates the object manager,
 * subscribes to camera moves and draws whatever lists were set before then. Each setter replaces
 * one list and calls redraw, which compares the lists with shown, a map from each item to its SDK
 * object. onTap looks tapped SDK objects up in that same map to report the item.
 */
package map.gis

import android.annotation.SuppressLint
import android.location.Location
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import map.camera.CameraPosition as StoredCameraPosition
import map.camera.CameraPositionStore
import map.camera.Circle
import map.camera.MapContextProvider
import map.camera.MapMarker
import map.camera.OnMapPositionChangedCallback
import map.camera.Polygon
import map.camera.Polyline
import map.camera.PolylineType
import ru.alneria.sdk.File
import ru.alneria.sdk.Meter
import ru.alneria.sdk.androidauto.CopyrightMargins
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.Anchor
import ru.alneria.sdk.map.Camera
import ru.alneria.sdk.map.CameraState
import ru.alneria.sdk.map.CircleOptions
import ru.alneria.sdk.map.Color
import ru.alneria.sdk.map.DashedPolylineOptions
import ru.alneria.sdk.map.LogicalPixel
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapObjectManager
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MarkerOptions
import ru.alneria.sdk.map.MyLocationMapObjectSource
import ru.alneria.sdk.map.PolygonOptions
import ru.alneria.sdk.map.PolylineOptions
import ru.alneria.sdk.map.ScreenPoint
import ru.alneria.sdk.map.SimpleMapObject
import ru.alneria.sdk.map.Tilt
import ru.alneria.sdk.map.TouchEventsObserver
import ru.alneria.sdk.map.ZIndex
import ru.alneria.sdk.map.Zoom
import utils.ClosingUtils

/**
 * The 2GIS map of MapComponentImpl: shows the markers, polygons, polylines and circles it is
 * given, reports taps on them by their ids, keeps its camera in [cameraPositionStore] under [id]
 * and reports where the camera stopped.
 */
@SuppressLint("ViewConstructor")
class GisMapView(
    private val id: String,
    private val enabledUserLocation: Boolean,
    private val onCameraReady: (Camera) -> Unit,
    private val onMapPositionChanged: (OnMapPositionChangedCallback) -> Unit,
    private val onPolygonClicked: (Polygon) -> Unit,
    private val onMarkerClicked: (MapMarker) -> Unit,
    private val onPolylineClicked: (Polyline) -> Unit,
    private val cameraPositionStore: CameraPositionStore,
    private val contextProvider: MapContextProvider,
    private val mapState: GisMapState,
    val copyrightMargins: CopyrightMargins,
    context: android.content.Context,
) : FrameLayout(context), TouchEventsObserver {

    /**
     * Null until getMapAsync delivers the map, so a tap that comes earlier does nothing.
     */
    private var map: Map? = null
    /**
     * Null until the map is ready, so redraw returns early before then and only keeps the lists.
     */
    private var objectManager: MapObjectManager? = null
    /**
     * Closed and cleared in onDetachedFromWindow.
     */
    private var positionSubscription: AutoCloseable? = null

    private var markers: List<MapMarker> = emptyList()
    private var polygons: List<Polygon> = emptyList()
    private var polylines: List<Polyline> = emptyList()
    private var circles: List<Circle> = emptyList()
    /**
     * The keys are the items themselves, found by equals in redraw. An item that stays equal
     * across setter calls keeps its SDK object; a changed item is removed from the map and added
     * again.
     */
    private val shown = mutableMapOf<Any, SimpleMapObject>()

    /** The objects on the map, by the marker, polygon, polyline or circle each one shows. */
    val mapObjects: kotlin.collections.Map<Any, SimpleMapObject> get() = shown.toMap()

    fun setup() {
        val mapView = ru.alneria.sdk.map.MapView(context, mapOptions())
        mapView.setTouchEventsObserver(this)
        // The owner is found by walking up the view tree. If none is reachable yet, the safe call
        // skips addObserver, and the SDK view then gets no lifecycle events.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(mapView)
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView.getMapAsync { map ->
            this.map = map
            objectManager = MapObjectManager(map)
            // The user's location layer is added only when enabledUserLocation is set.
            if (enabledUserLocation) map.addSource(MyLocationMapObjectSource(contextProvider.context))
            subscribeCameraPosition(map.camera)
            // Draws the lists the setters stored before the map was ready.
            redraw()
            // Runs after the first redraw, so the caller gets the camera with the objects already
            // on the map.
            onCameraReady(map.camera)
        }
    }

    /**
     * Each setter replaces its whole list rather than merging into it; items missing from the new
     * list are taken off the map.
     */
    fun setMarkers(markers: List<MapMarker>) {
        this.markers = markers
        redraw()
    }

    fun setPolygons(polygons: List<Polygon>) {
        this.polygons = polygons
        redraw()
    }

    fun setPolylines(polylines: List<Polyline>) {
        this.polylines = polylines
        redraw()
    }

    fun setCircles(circles: List<Circle>) {
        this.circles = circles
        redraw()
    }

    override fun onDetachedFromWindow() {
        // Errors from closing are swallowed. After this, camera moves no longer update the store
        // or the callback.
        ClosingUtils.closeQuietly(positionSubscription)
        positionSubscription = null
        super.onDetachedFromWindow()
    }

    override fun onTap(point: ScreenPoint) {
        // Of the rendered objects at the point, the first one whose SDK object is the very
        // instance held in shown (compared by identity) gives the item. If none matches, nothing
        // is reported.
        map?.getRenderedObjects(point)?.onResult { objects ->
            val tapped = objects.firstNotNullOfOrNull { info ->
                shown.entries.firstOrNull { it.value === info.item.item }?.key
            } ?: return@onResult
            // Circles are matched too but have no branch, so a tap on a circle reports nothing.
            when (tapped) {
                is MapMarker -> onMarkerClicked(tapped)
                is Polygon -> onPolygonClicked(tapped)
                is Polyline -> onPolylineClicked(tapped)
            }
        }
    }

    private fun mapOptions(): MapOptions = MapOptions().apply {
        styleFile = File.fromAsset(contextProvider.context, "gisMapStyle.2gis")
        // Restores the camera this id's map was last left at; without a stored position the SDK's
        // default is used.
        cameraPositionStore.get(id)?.also {
            position = ru.alneria.sdk.map.CameraPosition(
                point = GeoPoint(latitude = it.latitude, longitude = it.longitude),
                zoom = Zoom(it.zoom),
                tilt = Tilt(it.tilt),
                bearing = Bearing(it.bearing),
            )
        }
    }

    private fun subscribeCameraPosition(camera: Camera) {
        // Every emitted position is stored, also while the camera is still moving, so the latest
        // one is what mapOptions restores.
        positionSubscription = camera.positionChannel.connect { position ->
            val lat = position.point.latitude.value
            val lng = position.point.longitude.value
            cameraPositionStore.put(
                id,
                StoredCameraPosition(lat, lng, position.zoom.value, position.tilt.value, position.bearing.value),
            )
            // Like the Google map's camera idle: only positions the camera has come to rest at.
            if (camera.state == CameraState.FREE) {
                onMapPositionChanged(
                    OnMapPositionChangedCallback(position.zoom.value, lat, lng, visibleRadiusInMeters(camera)),
                )
            }
        }
    }

    /** From the camera's point to the farthest corner of what the view shows. */
    private fun visibleRadiusInMeters(camera: Camera): Int {
        // Measures from the camera's centre to the north-east corner of the visible rect.
        val center = camera.position.point
        val corner = camera.visibleRect.northEastPoint
        val result = FloatArray(1)
        // Writes the distance in metres into result[0].
        Location.distanceBetween(
            center.latitude.value, center.longitude.value, corner.latitude.value, corner.longitude.value, result,
        )
        // Truncates toward zero: 1534.8 m gives 1534.
        return result[0].toInt()
    }

    /** Replaces what the map shows with the current lists; before the map is ready it only keeps them. */
    private fun redraw() {
        val manager = objectManager ?: return
        // One list of mixed types; membership checks below use equals.
        val wanted = markers + polygons + polylines + circles
        // Shown items no longer in any list.
        val stale = shown.keys.filter { it !in wanted }
        // Removes them from shown and passes their SDK objects to the manager for removal.
        manager.removeObjects(stale.mapNotNull { shown.remove(it) })
        // Only items not shown yet get new SDK objects. Equal duplicates in wanted become a single
        // key, so they are drawn once.
        val added = wanted.filter { it !in shown }.associateWith { toMapObject(it) }
        shown.putAll(added)
        manager.addObjects(added.values.toList())
    }

    /**
     * userData carries each item's id. A polygon gets one contour, and its border keeps the border
     * colour's own alpha (factor 1f). A circle's stroke is scaled by the same alpha as its fill.
     * For colours, 0x80FF0000 at alpha 0.5 gives red 255, green 0, blue 0 and alpha 128 × 0.5 =
     * 64.
     */
    private fun toMapObject(item: Any): SimpleMapObject = when (item) {
        is MapMarker -> ru.alneria.sdk.map.Marker(
            MarkerOptions(
                position = GeoPointWithElevation(item.lat, item.lng),
                icon = mapState.icon(item.cacheIconId, item.icon),
                anchor = Anchor(item.anchor.x, item.anchor.y),
                zIndex = ZIndex(item.zIndex),
                userData = item.id,
            ),
        )
        is Polygon -> ru.alneria.sdk.map.Polygon(
            PolygonOptions(
                contours = listOf(item.points.map { GeoPoint(it.first, it.second) }),
                color = color(item.color, item.alpha),
                strokeWidth = LogicalPixel(item.borderWidth),
                strokeColor = color(item.borderColor, 1f),
                userData = item.id,
            ),
        )
        is Polyline -> ru.alneria.sdk.map.Polyline(
            PolylineOptions(
                points = item.points.map { GeoPoint(it.first, it.second) },
                width = LogicalPixel(item.width),
                color = color(item.color, item.alpha),
                dashedPolylineOptions = (item.polylineType as? PolylineType.DottedLine)?.let {
                    // Dash options are set only for DottedLine; any other polyline type is drawn
                    // solid.
                    DashedPolylineOptions(LogicalPixel(it.lineLength), LogicalPixel(it.spaceLength))
                },
                userData = item.id,
            ),
        )
        is Circle -> ru.alneria.sdk.map.Circle(
            CircleOptions(
                position = GeoPoint(item.centerLat, item.centerLng),
                radius = Meter(item.radiusInMeters.toFloat()),
                color = color(item.fillColor, item.alpha),
                strokeWidth = LogicalPixel(item.strokeWidth),
                strokeColor = color(item.strokeColor, item.alpha),
                userData = item.id,
            ),
        )
        else -> error("Not a map object: $item")
    }

    /** An ARGB colour int with its alpha scaled by [alpha]. */
    private fun color(argb: Int, alpha: Float): Color = Color(
        red = (argb shr 16) and 0xFF,
        green = (argb shr 8) and 0xFF,
        blue = argb and 0xFF,
        alpha = (((argb ushr 24) and 0xFF) * alpha).toInt(),
    )
}
