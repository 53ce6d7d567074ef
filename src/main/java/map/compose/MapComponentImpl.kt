/*
 * Renders a map with one of two backends, chosen by provider, each inside a Compose Box that hosts
 * a native view through AndroidView. Each backend keeps its native view and a readiness object (a
 * Camera for Gis, a GoogleMap for Google) in remembered MutableState holders; the view factory
 * fills them through callbacks, and effects read them later. When the readiness object turns
 * non-null, a CollectLaunchedEffectForControl overload pushes all four overlay lists and passes a
 * controller to onMapControllerReady, while effects keyed on each list resync afterwards. The
 * Google path also forwards host lifecycle events to its MapView and releases listeners and views
 * on disposal.
 */
package map.compose

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.map2.GoogleMapView
import app.map2.RawMapStore
import app.resources.R
import theme.AppTheme
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import map.camera.CameraPositionStore
import map.camera.Circle as MapCircle
import map.camera.MapRenderer as MapComponent
import map.camera.MapContextProvider
import map.camera.MapOverlay as MapController
import map.camera.MapMarker
import map.camera.Padding as MapPadding
import map.camera.Polygon as MapPolygon
import map.camera.OnMapPositionChangedCallback as MapPositionChange
import map.camera.MapProvider
import map.camera.Polyline
import map.gis.GisMapState
import map.gis.GisMapView
import org.koin.compose.koinInject
import ru.alneria.sdk.androidauto.CopyrightMargins
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.PolygonGeometry
import ru.alneria.sdk.map.Camera
import ru.alneria.sdk.map.Padding
import ru.alneria.sdk.map.calcPosition

/**
 * Holds no state of its own; every holder is created with remember inside the composable that uses
 * it, so each rendered map has separate state.
 */
class MapComponentImpl : MapComponent {
    @Composable
    override fun render(
        modifier: Modifier,
        id: String,
        isDev: Boolean,
        mapType: MapProvider,
        markers: List<MapMarker>,
        polygons: List<MapPolygon>,
        polylines: List<Polyline>,
        circles: List<MapCircle>,
        padding: MapPadding,
        onMapPositionChanged: (MapPositionChange) -> Unit,
        onMapControllerReady: (MapController) -> Unit,
        onMarkerClicked: (MapMarker) -> Unit,
        onPolygonClicked: (MapPolygon) -> Unit,
        copyrightEndPaddingDp: Int,
    ) {
        // Both branches receive the same arguments and only the backend differs, so a new
        // parameter must be threaded through both calls.
        when (mapType) {
            MapProvider.Gis -> GisMapView(
                modifier = modifier,
                id = id,
                isDev = isDev,
                padding = padding,
                markers = markers,
                polygons = polygons,
                polylines = polylines,
                circles = circles,
                copyrightEndPaddingDp = copyrightEndPaddingDp,
                onMapPositionChanged = onMapPositionChanged,
                onMapControllerReady = onMapControllerReady,
                onMarkerClicked = onMarkerClicked,
                onPolygonClicked = onPolygonClicked,
            )

            MapProvider.Google -> GoogleMapView(
                modifier = modifier,
                id = id,
                isDev = isDev,
                padding = padding,
                markers = markers,
                polygons = polygons,
                polylines = polylines,
                circles = circles,
                copyrightEndPaddingDp = copyrightEndPaddingDp,
                onMapPositionChanged = onMapPositionChanged,
                onMapControllerReady = onMapControllerReady,
                onMarkerClicked = onMarkerClicked,
                onPolygonClicked = onPolygonClicked,
            )
        }
    }

    /**
     * contextProvider and cameraPositionStore default to koinInject, so they are resolved from
     * Koin at composition unless a caller passes them.
     */
    @Composable
    private fun GisMapView(
        modifier: Modifier,
        id: String,
        isDev: Boolean,
        padding: MapPadding,
        markers: List<MapMarker>,
        polygons: List<MapPolygon>,
        polylines: List<Polyline>,
        circles: List<MapCircle>,
        copyrightEndPaddingDp: Int,
        onMapPositionChanged: (MapPositionChange) -> Unit,
        onMapControllerReady: (MapController) -> Unit,
        onMarkerClicked: (MapMarker) -> Unit,
        onPolygonClicked: (MapPolygon) -> Unit,
        contextProvider: MapContextProvider = koinInject(),
        cameraPositionStore: CameraPositionStore = koinInject(),
    ) {
        // Created once per composition with contextProvider.context; the factory reads it only
        // when the view is built, so replacing the value later does not reach an existing view.
        val rawMapStateHolder = remember { mutableStateOf(GisMapState(contextProvider.context)) }
        // Stays null until the factory runs; every setX call below uses a safe call, so pushes
        // made before then are skipped.
        val mapViewHolder = remember { mutableStateOf<GisMapView?>(null) }
        // Filled by the view's camera callback; because it is read during composition, its first
        // non-null value recomposes and starts the camera-dependent effects.
        val currentCameraHolder = remember { mutableStateOf<Camera?>(null) }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.map_background)),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { context ->
                    val mapState = rawMapStateHolder.readGisMapState()
                    val copyrightMargins = CopyrightMargins(
                        bottom = copyrightEndPaddingDp,
                    )
                    map.gis.GisMapView(
                        id,
                        isDev,
                        { camera -> currentCameraHolder.writeCamera(camera) },
                        onMapPositionChanged,
                        onPolygonClicked,
                        onMarkerClicked,
                        { },
                        cameraPositionStore,
                        contextProvider,
                        mapState,
                        copyrightMargins,
                        context,
                    ).apply {
                        // MATCH_PARENT makes the native view fill the Box, which already fills the
                        // modifier's bounds.
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        )
                        // setup() runs before the view is stored, so any effect that finds the
                        // view in the holder gets one that is already set up.
                        setup()
                        // This holder is read only inside effects, so writing it does not itself
                        // cause recomposition.
                        mapViewHolder.writeGisMapView(this)
                    }
                },
                modifier = Modifier,
            )
        }

        // Reading the holder here subscribes this composable to camera changes, which is what
        // re-keys the effects below.
        val currentCamera = currentCameraHolder.readCamera()

        // The per-list effects are keyed only on their lists and do not rerun when the map becomes
        // ready, so this block pushes the current lists once the camera exists, then reports the
        // controller.
        CollectLaunchedEffectForControl(currentCamera) { mapController ->
            mapViewHolder.readGisMapView()?.setMarkers(markers)
            mapViewHolder.readGisMapView()?.setPolygons(polygons)
            mapViewHolder.readGisMapView()?.setPolylines(polylines)
            mapViewHolder.readGisMapView()?.setCircles(circles)
            onMapControllerReady(mapController)
        }

        // Keys compare with equals, so a new list with the same contents does not relaunch; a
        // changed list replaces the view's markers.
        LaunchedEffect(markers) {
            mapViewHolder.readGisMapView()?.setMarkers(markers)
        }

        LaunchedEffect(polygons) {
            mapViewHolder.readGisMapView()?.setPolygons(polygons)
        }

        LaunchedEffect(polylines) {
            mapViewHolder.readGisMapView()?.setPolylines(polylines)
        }

        LaunchedEffect(circles) {
            mapViewHolder.readGisMapView()?.setCircles(circles)
        }

        // Relaunches when the polylines, the padding or the camera instance change. Only the first
        // polyline is fitted: with polylines [A, B], the camera frames A alone.
        LaunchedEffect(polylines, padding, currentCamera) {
            // Подгоняем камеру под первую полилинию, ошибки SDK игнорируем.
            runCatching {
                // Reads the holder again instead of using the key, so the most recent camera is
                // used when the coroutine runs.
                currentCameraHolder.readCamera()?.let { camera ->
                    if (polylines.isNotEmpty()) {
                        val primaryPolyline = polylines.first()
                        // The polyline's points become the single ring of a polygon geometry,
                        // which is the shape calcPosition fits to the screen.
                        val polygonGeometry = PolygonGeometry(
                            listOf(primaryPolyline.points.map { point -> GeoPoint(point.first, point.second) }),
                        )

                        // calcPosition works on a clone, so the live camera changes only through
                        // move. Padding values are truncated: a startDp of 12.7 gives left = 12.
                        // Start maps to left and end to right.
                        camera.move(
                            calcPosition(
                                camera.clone(),
                                polygonGeometry,
                                screenArea = Padding(
                                    left = padding.startDp.toInt(),
                                    right = padding.endDp.toInt(),
                                    bottom = padding.bottomDp.toInt(),
                                    top = padding.topDp.toInt(),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike the Gis variant this one is public; only cameraPositionStore is injected by default.
     */
    @Composable
    fun GoogleMapView(
        modifier: Modifier,
        id: String,
        isDev: Boolean,
        padding: MapPadding,
        markers: List<MapMarker>,
        polygons: List<MapPolygon>,
        polylines: List<Polyline>,
        circles: List<MapCircle>,
        copyrightEndPaddingDp: Int,
        onMapPositionChanged: (MapPositionChange) -> Unit,
        onMapControllerReady: (MapController) -> Unit,
        onMarkerClicked: (MapMarker) -> Unit,
        onPolygonClicked: (MapPolygon) -> Unit,
        cameraPositionStore: CameraPositionStore = koinInject<CameraPositionStore>(),
    ) {
        // Used as the key of the lifecycle effect; if the owner changes, onDispose runs,
        // destroying the current MapView, and a new observer is attached.
        val lifecycleOwner = LocalLifecycleOwner.current

        // Created once and passed to the view at creation only.
        val mapStateHolder = remember { mutableStateOf(RawMapStore()) }
        val mapViewHolder = remember { mutableStateOf<GoogleMapView?>(null) }
        // Filled by the view's callback and used solely to forward lifecycle calls and to destroy
        // the MapView on disposal.
        val mapLifecycleViewHolder = remember { mutableStateOf<MapView?>(null) }
        // Read during composition, so its first non-null value recomposes and starts the
        // map-dependent effects.
        val googleMapHolder = remember { mutableStateOf<GoogleMap?>(null) }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.map_background)),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { context ->
                    val rawMapStore = mapStateHolder.value
                    app.map2.GoogleMapView(
                        id,
                        isDev,
                        { mapView -> mapLifecycleViewHolder.writeMapView(mapView) },
                        { googleMap -> googleMapHolder.writeGoogleMap(googleMap) },
                        onMapPositionChanged,
                        onPolygonClicked,
                        onMarkerClicked,
                        { },
                        rawMapStore,
                        cameraPositionStore,
                        copyrightEndPaddingDp,
                        context,
                    ).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        )
                        // attachMapView runs before the view is stored, so effects that find it in
                        // the holder see it attached.
                        attachMapView()
                        mapViewHolder.writeSdkMapView(this)
                    }
                },
                modifier = Modifier,
            )
        }

        DisposableEffect(lifecycleOwner) {
            // addObserver replays events up to the owner's current state, so a delivered MapView
            // receives onCreate, onStart and onResume in order; any event arriving while the
            // holder is still null is dropped for that view.
            val observer = LifecycleEventObserver { _, event ->
                val mapView = mapLifecycleViewHolder.readMapView()
                when (event) {
                    // No saved state is restored; the MapView always starts from a null bundle.
                    Lifecycle.Event.ON_CREATE -> mapView?.onCreate(null)
                    Lifecycle.Event.ON_START -> mapView?.onStart()
                    Lifecycle.Event.ON_RESUME -> mapView?.onResume()
                    Lifecycle.Event.ON_PAUSE -> mapView?.onPause()
                    Lifecycle.Event.ON_STOP -> mapView?.onStop()
                    Lifecycle.Event.ON_DESTROY -> mapView?.onDestroy()
                    else -> Unit
                }
            }

            lifecycleOwner.lifecycle.addObserver(observer)

            // The observer is removed first so no lifecycle call reaches the MapView after it is
            // destroyed here; listeners are cleared before the map reference is dropped.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)

                googleMapHolder.readGoogleMap()?.setOnMapClickListener(null)
                googleMapHolder.readGoogleMap()?.setOnMarkerClickListener(null)
                googleMapHolder.readGoogleMap()?.setOnCameraIdleListener(null)

                mapLifecycleViewHolder.readMapView()?.onDestroy()
                mapLifecycleViewHolder.writeMapView(null)
                googleMapHolder.writeGoogleMap(null)

                // Removing child views and clearing the holder leaves the sync effects with a null
                // view, so any later sync is skipped.
                mapViewHolder.readSdkMapView()?.removeAllViews()
                mapViewHolder.writeSdkMapView(null)
            }
        }

        // Reading here subscribes to the map becoming available, which re-keys the effects below.
        val googleMap = googleMapHolder.readGoogleMap()

        // Resolves to the GoogleMap overload by the argument's type and replays all four lists
        // once the map exists.
        CollectLaunchedEffectForControl(googleMap) { mapController ->
            mapViewHolder.readSdkMapView()?.syncMarkers(markers)
            mapViewHolder.readSdkMapView()?.syncPolygons(polygons)
            mapViewHolder.readSdkMapView()?.syncPolylines(polylines)
            mapViewHolder.readSdkMapView()?.syncCircles(circles)
            onMapControllerReady(mapController)
        }

        LaunchedEffect(markers) {
            mapViewHolder.readSdkMapView()?.syncMarkers(markers)
        }

        LaunchedEffect(polygons) {
            mapViewHolder.readSdkMapView()?.syncPolygons(polygons)
        }

        LaunchedEffect(polylines) {
            mapViewHolder.readSdkMapView()?.syncPolylines(polylines)
        }

        LaunchedEffect(circles) {
            mapViewHolder.readSdkMapView()?.syncCircles(circles)
        }

        // Keyed on the map alone, so the fit runs when the map instance changes; later polyline or
        // padding changes do not trigger it, unlike the Gis path.
        LaunchedEffect(googleMap) {
            googleMapHolder.readGoogleMap()?.let { currentMap ->
                if (polylines.isNotEmpty()) {
                    // The bounds cover every point of the first polyline only.
                    val boundsBuilder = LatLngBounds.Builder()

                    polylines.first().points.forEach { point ->
                        boundsBuilder.include(
                            LatLng(point.first, point.second),
                        )
                    }

                    // Only startDp is used, truncated, as one padding for all four sides: 16.9
                    // becomes 16 on each edge.
                    currentMap.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            boundsBuilder.build(),
                            padding.startDp.toInt(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * The key is the null-ness of the camera, not the instance, so the effect fires when null
     * turns into a camera but not when one camera replaces another.
     */
    @Composable
    private fun CollectLaunchedEffectForControl(
        camera: Camera?,
        onMapControllerReady: (MapController) -> Unit,
    ) {
        LaunchedEffect(camera != null) {
            if (camera != null) {
                // Each firing passes a new anonymous controller with no overrides.
                onMapControllerReady(object : MapController {})
            }
        }
    }

    /**
     * Same rule as the Camera overload: only the null to non-null change of the map fires the
     * callback.
     */
    @Composable
    private fun CollectLaunchedEffectForControl(
        googleMap: GoogleMap?,
        onMapControllerReady: (MapController) -> Unit,
    ) {
        LaunchedEffect(googleMap != null) {
            if (googleMap != null) {
                onMapControllerReady(object : MapController {})
            }
        }
    }

    /**
     * These accessors only get or set value; reading one during composition subscribes to the
     * state, while reading inside an effect does not.
     */
    private fun MutableState<Camera?>.readCamera(): Camera? {
        return value
    }

    private fun MutableState<Camera?>.writeCamera(camera: Camera?) {
        value = camera
    }

    private fun MutableState<GisMapView?>.readGisMapView(): GisMapView? {
        return value
    }

    private fun MutableState<GisMapView?>.writeGisMapView(gisMapView: GisMapView?) {
        value = gisMapView
    }

    private fun MutableState<GoogleMapView?>.readSdkMapView(): GoogleMapView? {
        return value
    }

    private fun MutableState<GoogleMapView?>.writeSdkMapView(gMapView: GoogleMapView?) {
        value = gMapView
    }

    private fun MutableState<GoogleMap?>.readGoogleMap(): GoogleMap? {
        return value
    }

    private fun MutableState<GoogleMap?>.writeGoogleMap(googleMap: GoogleMap?) {
        value = googleMap
    }

    private fun MutableState<MapView?>.readMapView(): MapView? {
        return value
    }

    private fun MutableState<MapView?>.writeMapView(mapView: MapView?) {
        value = mapView
    }

    /**
     * Read only inside the Gis view factory, so it supplies the state used at view creation.
     */
    private fun MutableState<GisMapState>.readGisMapState(): GisMapState {
        return value
    }

    private companion object
}
