/*
 * Hosts a Google Maps MapView inside a FrameLayout and keeps the map's markers, polygons,
 * polylines and circles in step with lists of app-level models. attachMapView creates the MapView;
 * when the map arrives asynchronously it is configured, given listeners, and moved to the camera
 * saved under this view's id. Each sync call compares the new list with the last applied list on
 * an IO coroutine under a per-kind mutex, builds the option objects there, then removes and adds
 * native map objects on the main thread. Clicks are traced back to models through the id-keyed
 * maps, and each camera idle reports the position and saves it under the id.
 */
package app.map2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.resources2.StyleIds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import map.camera.CameraPosition as CameraPosition2
import map.camera.CameraPositionStore
import map.camera.Circle as MapCircle
import map.camera.MapMarker
import map.camera.Polygon as MapPolygon
import map.camera.OnMapPositionChangedCallback as MapPositionChange
import map.camera.Polyline as Polyline2
import map.camera.PolylineType
import app.map2.RawMapStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class GoogleMapView(
    private val id: String,
    private val enabledUserLocation: Boolean,
    private val onMapViewReady: (MapView) -> Unit,
    private val onGoogleMapReady: (GoogleMap) -> Unit,
    private val onMapPositionChanged: (MapPositionChange) -> Unit,
    private val onPolygonClicked: (MapPolygon) -> Unit,
    private val onMarkerClicked: (MapMarker) -> Unit,
    private val onPolylineClicked: (Polyline2) -> Unit,
    private val googleRawMapStore: RawMapStore,
    private val cameraPositionStore: CameraPositionStore,
    private val copyrightBottomMarginPx: Int,
    context: Context
) : FrameLayout(context) {

    /**
     * Both stay null until attachMapView runs and the async map callback fires; a sync before then
     * adds nothing to the map.
     */
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    /**
     * A dispatcher rather than a scope: it is passed to launch so diffing and option building run
     * on IO threads.
     */
    private val scope = Dispatchers.IO

    /**
     * Last lists fully applied to the map, used as the baseline for the next diff; a list is
     * replaced only after all its additions succeed.
     */
    private var markers: List<MapMarker> = emptyList()
    private var polygons: List<MapPolygon> = emptyList()
    private var polylines: List<Polyline2> = emptyList()
    private var circles: List<MapCircle> = emptyList()

    /**
     * Native map objects keyed by model id, read and changed only inside the main-thread blocks of
     * the sync methods and by the click handlers.
     */
    private val markersById = HashMap<String, Marker>()
    private var polygonsById = HashMap<String, Polygon>()
    private var polylinesById = HashMap<String, com.google.android.gms.maps.model.Polyline>()
    private var circlesById = HashMap<String, Circle>()

    /**
     * One lock per kind serialises syncs of that kind, so each diff runs against the state the
     * previous sync left; syncs of different kinds can still interleave.
     */
    private val markersMutex = Mutex()
    private val polygonsMutex = Mutex()
    private val polylinesMutex = Mutex()
    private val circlesMutex = Mutex()

    /**
     * Must be called before any sync can draw; the hardware layer is set before the view is added,
     * and the caller gets the view right after it is attached.
     */
    fun attachMapView() {
        val mapView = MapView(context).apply {
            setLayerType(LAYER_TYPE_HARDWARE, null)
            getMapAsync { googleMap ->
                onMapReady(googleMap)
            }
        }
        addView(mapView)
        this.mapView = mapView
        onMapViewReady(mapView)
    }

    /**
     * googleMap is stored before configuration so sync calls that start after this point can add
     * objects.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        onGoogleMapReady(googleMap)
        configureMap(googleMap)
        setupMapListeners(googleMap)
    }

    /**
     * Lint's permission warning is suppressed because the runtime check below guards
     * isMyLocationEnabled.
     */
    @SuppressLint("MissingPermission")
    private fun configureMap(googleMap: GoogleMap) {

        // Zoom is clamped to 3..17 whatever the caller or a restored camera asks for.
        val minZoom = 3f
        val maxZoom = 17f

        googleMap.setMinZoomPreference(minZoom)
        googleMap.setMaxZoomPreference(maxZoom)

        val styleResourceId = StyleIds.map_style
        val style = MapStyleOptions.loadRawResourceStyle(context, styleResourceId)
        googleMap.setMapStyle(style)

        googleMap.setPadding(0, 0, 0, copyrightBottomMarginPx)

        // Both fine and coarse location must be granted; otherwise the location layer and these UI
        // settings are left as they are.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.isMyLocationEnabled = enabledUserLocation
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.uiSettings.isCompassEnabled = false
        }

        val mapCameraPosition = cameraPositionStore.get(id)
        // The saved camera is restored whether or not location permissions are granted.
        if (mapCameraPosition != null) {
            // The stored bearing is a Double and the map wants a Float, so it is narrowed here and
            // widened again in onCameraIdle.
            val cameraPosition = CameraPosition(
                LatLng(mapCameraPosition.latitude, mapCameraPosition.longitude),
                mapCameraPosition.zoom,
                mapCameraPosition.tilt,
                mapCameraPosition.bearing.toFloat()
            )
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    private fun setupMapListeners(googleMap: GoogleMap) {
        // Returning true consumes the click, so the map neither centres on the marker nor opens an
        // info window.
        googleMap.setOnMarkerClickListener { marker ->
            onMarkerClick(marker)
            true
        }

        googleMap.setOnPolygonClickListener { polygon ->
            onPolygonClick(polygon)
        }

        googleMap.setOnPolylineClickListener { polyline ->
            onPolylineClick(polyline)
        }

        googleMap.setOnCameraIdleListener {
            onCameraIdle(googleMap)
        }
    }

    /**
     * Markers carry their model id in the title set by syncMarkers, so the model is found by
     * comparing title to id.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        val m = markers.firstOrNull { it.id == marker.title }
        if (m != null) {
            onMarkerClicked(m)
        }
        return true
    }

    /**
     * Native polygons have no model id, so each model's stored native object is looked up and
     * compared with the clicked one.
     */
    private fun onPolygonClick(polygon: Polygon) {
        val p = polygons.firstOrNull { polygonsById[it.id] == polygon }
        if (p != null) {
            onPolygonClicked(p)
        }
    }

    private fun onPolylineClick(polyline: com.google.android.gms.maps.model.Polyline) {
        val p = polylines.firstOrNull { polylinesById[it.id] == polyline }
        if (p != null) {
            onPolylineClicked(p)
        }
    }

    /**
     * Runs after every camera movement settles, reporting the new position and saving it so
     * configureMap can restore it for the same id.
     */
    private fun onCameraIdle(googleMap: GoogleMap) {
        val projection = googleMap.projection
        var radius = calculateVisibleRadius(projection)
        // The radius is floored at 500 m: a visible radius of 320 m is reported as 500.
        if (radius < 500) {
            radius = 500.0
        }
        val data = MapPositionChange(
            zoom = googleMap.cameraPosition.zoom,
            lat = googleMap.cameraPosition.target.latitude,
            lng = googleMap.cameraPosition.target.longitude,
            visibleRadiusInMeters = radius.toInt()
        )
        onMapPositionChanged(data)
        cameraPositionStore.put(
            id,
            CameraPosition2(
                latitude = googleMap.cameraPosition.target.latitude,
                longitude = googleMap.cameraPosition.target.longitude,
                zoom = googleMap.cameraPosition.zoom,
                tilt = googleMap.cameraPosition.tilt,
                bearing = googleMap.cameraPosition.bearing.toDouble()
            )
        )
    }

    /**
     * Diff-based: unchanged markers stay on the map, and only removed or changed ones are torn
     * down and rebuilt.
     */
    fun syncMarkers(newMarkers: List<MapMarker>) {
        // With no lifecycle owner, for example before the view is attached to a window, the call
        // does nothing.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        lifecycleOwner.lifecycleScope.launch(scope) {
            markersMutex.withLock {
                // An empty list clears every native marker and the baseline without diffing.
                if (newMarkers.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        markersById.values.forEach { it.remove() }
                        markersById.clear()
                    }
                    markers = emptyList()
                    return@launch
                }

                // A marker whose id, position or cacheIconId changed counts as removed here and
                // added below; if marker "a" moves, its old native marker is removed and a new one
                // is stored under "a".
                val removedIds = markers.filter { existing ->
                    !hasMarker(newMarkers, existing)
                }.map { it.id }

                val markersToRemove = markersById.filterKeys { it in removedIds }.values

                val addedMarkers = newMarkers.filter { new ->
                    !hasMarker(markers, new)
                }

                // Icons come from googleRawMapStore on the IO thread, so icon work stays off the
                // main thread.
                val markerOptions = addedMarkers.map { addedMarker ->
                    MarkerOptions()
                        .position(LatLng(addedMarker.lat, addedMarker.lng))
                        .title(addedMarker.id)
                        .icon(googleRawMapStore.getMarkerIcon(context, addedMarker))
                        .zIndex(addedMarker.zIndex.toFloat())
                        .anchor(addedMarker.anchor.x, addedMarker.anchor.y)
                }

                // Map objects are only touched on the main thread
                val added = withContext(Dispatchers.Main) {
                    markersToRemove.forEach { it.remove() }
                    removedIds.forEach { markersById.remove(it) }

                    addedMarkers.zip(markerOptions).forEach { (marker, options) ->
                        val m = googleMap?.addMarker(options)
                        // With no map yet the block returns false, the baseline keeps its old
                        // value, and the next call computes the same additions again.
                        if (m == null) return@withContext false
                        markersById[marker.id] = m
                    }
                    true
                }
                if (added) markers = newMarkers
            }
        }
    }

    /**
     * Same diff-and-apply flow as syncMarkers, with equality decided by hasPolygon.
     */
    fun syncPolygons(newPolygons: List<MapPolygon>) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        lifecycleOwner.lifecycleScope.launch(scope) {
            polygonsMutex.withLock {
                if (newPolygons.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        polygonsById.values.forEach { it.remove() }
                        polygonsById.clear()
                    }
                    polygons = emptyList()
                    return@launch
                }

                val removedIds = polygons.filter { existing ->
                    !hasPolygon(newPolygons, existing)
                }.map { it.id }

                val polygonsToRemove = polygonsById.filterKeys { it in removedIds }.values

                val addedPolygons = newPolygons.filter { new ->
                    !hasPolygon(polygons, new)
                }

                val polygonOptions = addedPolygons.map { addedPolygon ->
                    val list: List<LatLng> = addedPolygon.points.map { LatLng(it.first, it.second) }

                    val fillColor = getContext().getColor(addedPolygon.color)
                    // Alpha 0..1 becomes 0..255: alpha 0.5 gives 0.5 * 100 * 2.55 = 127.5,
                    // truncated to 127.
                    val fillColorWithAlpha = ColorUtils.setAlphaComponent(fillColor, (addedPolygon.alpha * 100 * 2.55f).toInt())

                    val polygonOptions = PolygonOptions()
                        .addAll(list)
                        .strokeColor(getContext().getColor(addedPolygon.borderColor))
                        .strokeWidth(addedPolygon.borderWidth)
                        .fillColor(fillColorWithAlpha)
                        .clickable(true)

                    polygonOptions
                }

                val added = withContext(Dispatchers.Main) {
                    polygonsToRemove.forEach { it.remove() }
                    removedIds.forEach { polygonsById.remove(it) }

                    addedPolygons.zip(polygonOptions).forEach { (polygon, options) ->
                        val p = googleMap?.addPolygon(options) ?: return@withContext false
                        polygonsById[polygon.id] = p
                    }
                    true
                }

                if (added) polygons = newPolygons
            }
        }
    }

    /**
     * Only id, alpha and borderWidth decide whether a polygon counts as unchanged.
     */
    private fun hasPolygon(newPolygons: List<MapPolygon>, existing: MapPolygon): Boolean {
        return newPolygons.any {
            it.alpha == existing.alpha && it.id == existing.id && it.borderWidth == existing.borderWidth
        }
    }

    /**
     * Same diff-and-apply flow as syncMarkers, with equality decided by hasPolyline.
     */
    fun syncPolylines(newPolylines: List<Polyline2>) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        lifecycleOwner.lifecycleScope.launch(scope) {
            polylinesMutex.withLock {
                if (newPolylines.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        polylinesById.values.forEach { it.remove() }
                        polylinesById.clear()
                    }
                    polylines = emptyList()
                    return@launch
                }

                val removedIds = polylines.filter { existing ->
                    !hasPolyline(newPolylines, existing)
                }.map { it.id }

                val polylinesToRemove = polylinesById.filterKeys { it in removedIds }.values

                val addedPolylines = newPolylines.filter { new ->
                    !hasPolyline(polylines, new)
                }

                val polylineOptions = addedPolylines.map { addedPolyline ->
                    val list: List<LatLng> = addedPolyline.points.map { LatLng(it.first, it.second) }

                    val color = getContext().getColor(addedPolyline.color)

                    // The model's color is treated as a resource id and resolved to an ARGB int
                    // before the options are built.
                    val polylineOptions = createPolylineOptions(list, addedPolyline, color)

                    polylineOptions
                }

                val added = withContext(Dispatchers.Main) {
                    polylinesToRemove.forEach { it.remove() }
                    removedIds.forEach { polylinesById.remove(it) }

                    addedPolylines.zip(polylineOptions).forEach { (polygon, options) ->
                        val p = googleMap?.addPolyline(options) ?: return@withContext false
                        polylinesById[polygon.id] = p
                    }
                    true
                }

                if (added) polylines = newPolylines
            }
        }
    }

    /**
     * The when is exhaustive over the two line types: a dotted line gets a repeating dash-then-gap
     * pattern in pixels, a straight line gets no pattern.
     */
    private fun createPolylineOptions(list: List<LatLng>, addedPolyline: Polyline2, color: Int): PolylineOptions {
        when(val polylineType = addedPolyline.polylineType) {
            is PolylineType.DottedLine -> {
                return PolylineOptions()
                    .addAll(list)
                    .width(addedPolyline.width)
                    .color(color)
                    .clickable(true)
                    .pattern(listOf(Dash(polylineType.lineLength), Gap(polylineType.spaceLength)))
            }
            PolylineType.StraightLine -> {
                return PolylineOptions()
                    .addAll(list)
                    .width(addedPolyline.width)
                    .color(color)
                    .clickable(true)
            }
        }
    }

    /**
     * Only id, alpha and width decide whether a polyline counts as unchanged.
     */
    private fun hasPolyline(newPolylines: List<Polyline2>, existing: Polyline2): Boolean {
        return newPolylines.any {
            it.id == existing.id && it.alpha == existing.alpha && it.width == existing.width
        }
    }

    /**
     * Same diff-and-apply flow as syncMarkers, with equality decided by hasCircle.
     */
    fun syncCircles(newCircles: List<MapCircle>) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        lifecycleOwner.lifecycleScope.launch(scope) {
            circlesMutex.withLock {
                if (newCircles.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        circlesById.values.forEach { it.remove() }
                        circlesById.clear()
                    }
                    circles = emptyList()
                    return@launch
                }

                val removedIds = circles.filter { existing ->
                    !hasCircle(newCircles, existing)
                }.map { it.id }

                val circlesToRemove = circlesById.filterKeys { it in removedIds }.values

                val addedCircles = newCircles.filter { new ->
                    !hasCircle(circles, new)
                }

                val circleOptions = addedCircles.map { addedCircle ->
                    val color =  getContext().getColor(addedCircle.fillColor)
                    val alpha = addedCircle.alpha * 100
                    // The resolved fill color's red, green and blue bytes are kept and its alpha
                    // replaced: alpha 0.4 gives 40 * 2.55 = 102.
                    val colorWithAlpha = Color(
                        color.shr(16) and 0xff, color.shr(8) and 0xff, color and 0xff, (alpha * 2.55f).toInt()
                    )
                    val color2 =  getContext().getColor(addedCircle.strokeColor)
                    // The model's stroke width is tripled before use, so a width of 2 draws a
                    // 6-pixel stroke.
                    val options = CircleOptions()
                        .center(LatLng(addedCircle.centerLat, addedCircle.centerLng))
                        .strokeWidth(addedCircle.strokeWidth * 3f)
                        .strokeColor(color2)
                        .fillColor(colorWithAlpha.toArgb())
                        .radius(addedCircle.radiusInMeters.toDouble())
                    val polylineType = addedCircle.polylineType
                    if (polylineType is PolylineType.DottedLine) {
                        // Circle patterns start with a gap and scale both lengths by 4, so
                        // spaceLength 2 and lineLength 3 give an 8-pixel gap and a 12-pixel dash.
                        options.strokePattern(
                            listOf(Gap(polylineType.spaceLength * 4f), Dash(polylineType.lineLength * 4f))
                        )
                    }
                    options
                }

                val added = withContext(Dispatchers.Main) {
                    circlesToRemove.forEach { it.remove() }
                    removedIds.forEach { circlesById.remove(it) }

                    addedCircles.zip(circleOptions).forEach { (polygon, options) ->
                        val p = googleMap?.addCircle(options) ?: return@withContext false
                        circlesById[polygon.id] = p
                    }
                    true
                }

                if (added) circles = newCircles
            }
        }
    }

    /**
     * Only id, centre, stroke width and alpha decide whether a circle counts as unchanged.
     */
    private fun hasCircle(newCircles: List<MapCircle>, existing: MapCircle): Boolean {
        return newCircles.any {
            it.id == existing.id
                    && it.centerLat == existing.centerLat
                    && it.centerLng == existing.centerLng
                    && it.strokeWidth == existing.strokeWidth
                    && it.alpha == existing.alpha
        }
    }

    // Distance in metres from the centre of the visible region to its far right corner, so a
    // circle of this radius covers everything on screen.
    private fun calculateVisibleRadius(projection: Projection): Double {
        val region = projection.visibleRegion
        val center = region.latLngBounds.center
        // distanceBetween writes the distance in metres into the first element of this array.
        val result = FloatArray(1)
        Location.distanceBetween(
            center.latitude, center.longitude, region.farRight.latitude, region.farRight.longitude, result
        )
        return result[0].toDouble()
    }

    /**
     * A marker counts as unchanged only if id, latitude, longitude and cacheIconId all match an
     * entry in the other list.
     */
    private fun hasMarker(newMarkers: List<MapMarker>, existing: MapMarker): Boolean {
        return newMarkers.any {
            it.id == existing.id
                    && it.lat == existing.lat
                    && it.lng == existing.lng
                    && it.cacheIconId == existing.cacheIconId
        }
    }
}
