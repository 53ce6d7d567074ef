/*
 * Hosts the map SDK's view inside an Android frame layout, draws the app's marker and zone layers
 * on it, and turns taps and camera motion into calls on a MapEventListener. Once the SDK delivers
 * its map, the callback wires the object manager, camera subscriptions, location marker and zoom
 * limits. After that, updateMapViewParams pushes each new MapViewParams into MapObjectLayers. Taps
 * are matched by the suffix of a rendered object's String userData and looked up in the stored
 * params. Camera positions are saved per id in CameraPositionStore, and settled moves are reported
 * to the listener with a visible radius.
 */
package app.gis

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.fromGis
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams
import app.map.icons.IconUtils
import app.map.icons.MapIconCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import map.camera.CameraPosition as CameraPosition2
import map.camera.CameraPositionStore
import map.view.MapEventListener
import ru.alneria.sdk.Context
import ru.alneria.sdk.File
import ru.alneria.sdk.Meter
import ru.alneria.sdk.coordinates.Bearing
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.map.BearingSource
import ru.alneria.sdk.map.Camera
import ru.alneria.sdk.map.CameraState
import ru.alneria.sdk.map.CameraZoomRestrictions
import ru.alneria.sdk.map.DragBeginData
import ru.alneria.sdk.map.Gesture
import ru.alneria.sdk.map.GestureManager
import ru.alneria.sdk.map.MapObjectManager
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MyLocationControllerSettings
import ru.alneria.sdk.map.MyLocationMapObjectMarkerType
import ru.alneria.sdk.map.MyLocationMapObjectSource
import ru.alneria.sdk.map.ScreenPoint
import ru.alneria.sdk.map.Tilt
import ru.alneria.sdk.map.TouchEventsObserver
import ru.alneria.sdk.map.Zoom
import utils.ClosingUtils
import kotlin.math.max

/**
 * The map view, its subscriptions and the last MapViewParams all live for the life of this view;
 * lifecycle registration and camera resubscription happen in onAttachedToWindow.
 */
@SuppressLint("ViewConstructor")
class MapView2(
    private val id: String,
    rawMapStore: MapIconCache,
    private val onCameraReady: (ru.alneria.sdk.map.Camera) -> Unit,
    private val fragmentManager: FragmentManager,
    private val sdkContext: Context,
    private val cameraPositionStore: CameraPositionStore,
    private val onViewListener: MapEventListener,
    zindexProvider: TransportIdGenerator,
    private val iconUtils: IconUtils,
    context: android.content.Context
) : FrameLayout(context), TouchEventsObserver {

    /**
     * Null until getMapAsync delivers the map; every method that reads it returns early or does
     * nothing while it is null.
     */
    private var map: ru.alneria.sdk.map.Map? = null
    private val markerController = MapObjectLayers(rawMapStore, zindexProvider)
    /**
     * getMapOptions runs here, during construction, so the stored camera position for id is
     * applied before the first frame.
     */
    private val mapView = ru.alneria.sdk.map.MapView(context, getMapOptions()).apply {
        // Order matters: map and mapObjectManager are set first because addMyLocationSource and
        // configureZoomRestrictions read map, and markers cannot be drawn without the manager.
        getMapAsync {
            this@MapView2.map = it
            markerController.mapObjectManager = MapObjectManager(it)
            subscribeCamera(it)
            onCameraReady(it.camera)
            subscribeCameraPosition(it.camera)
            addMyLocationSource()
            // gestureManager resolves to the SDK map view's own property, since this block runs
            // inside apply on that view.
            configureZoomRestrictions(gestureManager)
        }
        setTouchEventsObserver(this@MapView2)
    }
    /**
     * The job for the latest camera position; each new position cancels the previous one, so a job
     * that has not started yet is dropped.
     */
    private var renderJob: Job? = null
    /**
     * Non-null while attached; onDetachedFromWindow sets it back to null so onAttachedToWindow can
     * tell it must resubscribe.
     */
    private var cameraStateSubscription: AutoCloseable? = null
    private var positionSubscription: AutoCloseable? = null

    /**
     * The position last passed to onCameraIdle, handed back on the next call as the previous
     * position.
     */
    private var lastCameraPosition: CameraPosition2? = null

    /**
     * Latest params from updateMapViewParams; until the first update, tap lookups find nothing and
     * the camera filter treats data as not loading.
     */
    private var mapViewParams: MapViewParams? = null

    companion object {}

    init {
        // The map view follows the lifecycle of the owner found once this view is attached.
        this.addView(mapView)
    }

    /**
     * Adds the SDK's own location marker, drawn as an SVG icon, as a map source; it is called from
     * the map callback after map is set.
     */
    private fun addMyLocationSource() {
        val settings = MyLocationControllerSettings(
            BearingSource.AUTO,
            ru.alneria.sdk.Duration.ZERO,
            Meter(10f),
        )
        MyLocationMapObjectSource(
            sdkContext,
            settings,
            MyLocationMapObjectMarkerType.SVG_ICON
        ).also {
            map?.addSource(it)
        }
    }

    /**
     * Strips the rent suffix to get the activity id, searches the activity list off the main
     * thread, then calls the listener back on the caller's context. Activities without a transport
     * identifier are ignored.
     */
    private suspend fun findActivityMarker(id: String) {
        val activityId = id.replace("_active_rent_marker", "")
        val activityMarker = withContext(Dispatchers.Default) {
            mapViewParams?.activities?.firstOrNull { it.activityId == activityId }
        } ?: return
        val transportIdentifier = activityMarker.transportIdentifier ?: return

        onViewListener.onTransportClick(transportIdentifier)
    }

    private fun openBikeMarker(id: String) {
        val bikeId = id.replace("_bike_marker", "")
        onViewListener.onBackgroundScreenClick(
            bikeId,
            BackgroundScreen.Map,
            TransportType.Bike
        )
    }

    /**
     * The city id is looked up in the layer controller rather than in the params, and the camera
     * is moved to that marker with zoom 13.
     */
    private suspend fun focusCityMarker(id: String) {
        val cityId = id.replace("_city_marker", "")

        val marker = markerController.findMarkerById(cityId) ?: return
        val camera = map?.camera ?: return
        camera.move(
            ru.alneria.sdk.map.CameraPosition(
                point = marker.marker.position.point,
                zoom = Zoom(13f)
            )
        )
    }

    private fun openEBikeMarker(id: String) {
        val eBikeId = id.replace("_e_bike_marker", "")
        onViewListener.onBackgroundScreenClick(
            eBikeId,
            BackgroundScreen.Map,
            TransportType.EBike
        )
    }

    private fun showWarFog() {
        onViewListener.onZoneClick(
            zoneId = "",
            zoneType = ZoneType.WAR_FOG_ZONE
        )
    }

    /**
     * The zone type decides which arguments go out: Restricted sends only the id and type, while
     * the other two types also pass the zone value and schedule type. An unknown id is ignored.
     */
    private suspend fun handleInnerZoneMarker(id: String) {
        val innerZoneId = id.replace("_inner_zone_marker", "")
        val innerZone = withContext(Dispatchers.Default) {
            mapViewParams?.innerZones?.firstOrNull { it.id == innerZoneId }
        }

        if (innerZone != null) {
            when (innerZone.type) {
                InnerZone.ZoneType.NotAllowed -> {
                    onViewListener.onZoneClick(
                        innerZoneId,
                        ZoneType.RIDE_NOT_ALLOWED,
                        innerZone.value,
                        innerZone.scheduleType,
                    )
                }
                InnerZone.ZoneType.Restricted -> {
                    onViewListener.onZoneClick(
                        innerZoneId,
                        ZoneType.PARKING_NOT_ALLOWED,
                    )
                }

                InnerZone.ZoneType.LowSpeed -> {
                    onViewListener.onZoneClick(
                        innerZoneId,
                        ZoneType.LOW_SPEED_ZONE,
                        innerZone.value,
                        innerZone.scheduleType,
                    )
                }
            }
        }
    }

    /**
     * Unlike the marker handler, a polygon tap always forwards value and schedule type, whatever
     * the zone type.
     */
    private suspend fun handleInnerZonePolygon(id: String) {
        val innerZoneId = id.replace("_inner_zone_polygon", "")
        val innerZone = withContext(Dispatchers.Default) {
            mapViewParams?.innerZones?.firstOrNull { it.id == innerZoneId }
        } ?: return

        val type = when (innerZone.type) {
            InnerZone.ZoneType.NotAllowed -> ZoneType.RIDE_NOT_ALLOWED
            InnerZone.ZoneType.Restricted -> ZoneType.PARKING_NOT_ALLOWED
            InnerZone.ZoneType.LowSpeed -> ZoneType.LOW_SPEED_ZONE
        }

        onViewListener.onZoneClick(
            innerZoneId,
            type,
            innerZone.value,
            innerZone.scheduleType,
        )
    }

    /**
     * The listener gets the parking id, its coordinates, and whether its count is zero. Then the
     * camera centres on the parking.
     */
    private suspend fun handleParkingMarker(id: String) {
        val parkingId = id.replace("_parking_marker", "")
        val parking = withContext(Dispatchers.Default) {
            mapViewParams?.parkingMarkers?.firstOrNull { it.id == parkingId }
        } ?: return

        onViewListener.onParkingClick(parking.id, parking.lat, parking.lng, parking.count == 0)

        val camera = map?.camera ?: return

        camera.move(
            ru.alneria.sdk.map.CameraPosition(
                point = GeoPoint(latitude = parking.lat, longitude = parking.lng),
                zoom = Zoom(max(map?.camera?.position?.zoom?.value ?: 0f, 17f)),
            )
        )
    }

    /**
     * Same flow as parking: find the station by id, notify the listener, then centre the camera at
     * a zoom of at least 17.
     */
    private suspend fun handlePowerStationMarker(id: String) {
        val powerStationId = id.replace("_powerstation_marker", "")
        val sollaTra = withContext(Dispatchers.Default) {
            mapViewParams?.sollaTraMarkers?.firstOrNull { it.id == powerStationId }
        } ?: return

        onViewListener.onSollaTraClick(sollaTra.id)

        val camera = map?.camera ?: return

        camera.move(
            ru.alneria.sdk.map.CameraPosition(
                point = GeoPoint(latitude = sollaTra.lat, longitude = sollaTra.lng),
                zoom = Zoom(max(map?.camera?.position?.zoom?.value ?: 0f, 17f)),
            )
        )
    }

    /**
     * Builds a projection from the camera, widens the radius to the configured minimum, and
     * reports the move. It counts as a user gesture when the state seen after the previous
     * position was BUSY.
     */
    private fun notifyCameraChanged(
        cameraPosition: CameraPosition2,
        camera: Camera,
        previousState: CameraState
    ) {
        val gisProjection = camera.fromGis()
        val radius = getVisibleRadiusMeters(gisProjection)

        onViewListener.onCameraIdle(
            cameraPosition = cameraPosition,
            lastCameraPosition = lastCameraPosition,
            visibleRadius = radius,
            projection = gisProjection,
            isUserGestureMoved = previousState == CameraState.BUSY
        )
        // Updated after the listener call, so the listener sees the previous position and not the
        // current one.
        this.lastCameraPosition = cameraPosition
    }

    /**
     * Promo markers are matched on fakeId, not id, after the promo suffix is stripped.
     */
    private suspend fun handlePromoMarker(id: String) {
        val promoId = id.replace("_promo_marker", "")
        val promoMarker = withContext(Dispatchers.Default) {
            mapViewParams?.promoMarkers?.firstOrNull { it.fakeId == promoId }
        } ?: return

        onViewListener.onPromoClick(promoMarker)
    }

    private fun openScooterMarker(id: String) {
        val scooterId = id.replace("_scooter_marker", "")
        onViewListener.onBackgroundScreenClick(
            scooterId,
            BackgroundScreen.Map,
            TransportType.Scooter
        )
    }

    private fun openSnowScooterMarker(id: String) {
        val scooterId = id.replace("_snowscooter_marker", "")
        onViewListener.onBackgroundScreenClick(
            scooterId,
            BackgroundScreen.Map,
            TransportType.SnowScooter
        )
    }

    /**
     * A style file from assets is always set. The camera position is restored only if the store
     * holds one for this view's id; otherwise the SDK default is used.
     */
    private fun getMapOptions(): MapOptions {
        val options = MapOptions()
        options.styleFile = null
        options.styleFile = File.fromAsset(sdkContext, "gisMapStyle.2gis")
        cameraPositionStore.get(id)?.also {
            options.position = ru.alneria.sdk.map.CameraPosition(
                point = GeoPoint(latitude = it.latitude, longitude = it.longitude),
                zoom = Zoom(it.zoom),
                tilt = Tilt(it.tilt),
                bearing = Bearing(it.bearing)
            )
        }
        return options
    }

    /**
     * Saves every camera position under this view's id, which is what getMapOptions reads when a
     * view with the same id is built again.
     */
    private fun subscribeCameraPosition(camera: ru.alneria.sdk.map.Camera) {
        positionSubscription = camera.positionChannel.connect {
            cameraPositionStore.put(
                id,
                CameraPosition2(
                    latitude = it.point.latitude.value,
                    longitude = it.point.longitude.value,
                    zoom = it.zoom.value,
                    tilt = it.tilt.value,
                    bearing = it.bearing.value
                )
            )
        }
    }

    /**
     * Returns the larger of the on-screen radius and the default. With the default of 500 when no
     * config is set, a visible radius of 320 gives 500, and 1200 gives 1200.
     */
    private fun getVisibleRadiusMeters(projection: Projection): Double {
        val userZoomMeter = projection.getVisibleRadius()
        val defaultZoomMeter =
            mapViewParams?.mapCameraUpdateConfig?.defaultRadiusMeters ?: 500.0
        return if (userZoomMeter < defaultZoomMeter)
            defaultZoomMeter
        else
            userZoomMeter
    }

    /**
     * The local cameraState holds the camera state recorded at the end of the previous job, so
     * each job compares against the state before this move. Any earlier subscription is closed
     * first so that callbacks never double up.
     */
    private fun subscribeCamera(map: ru.alneria.sdk.map.Map) {
        var cameraState: CameraState = map.camera.state
        cameraStateSubscription?.also { ClosingUtils.closeQuietly(it) }
        cameraStateSubscription = map.camera.positionChannel.connect { cameraPosition ->
            onViewListener.onCameraMoved(map.camera.state == CameraState.BUSY)
            this.renderJob?.cancel()
            // No job is launched while no lifecycle owner is found, for example when the view is
            // detached.
            this.renderJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
                onViewListener.onZoomChanged(cameraPosition.zoom.value.toDouble())

                // Only real positions above the minimum zoom, once the camera is free or data is loading
                if ((cameraPosition.point.latitude.value != 0.0
                            && cameraPosition.zoom.value != map.camera.zoomRestrictions.minZoom.value)
                    && (map.camera.state == CameraState.FREE || mapViewParams?.isLoading == true)) {
                    notifyCameraChanged(
                        cameraPosition = CameraPosition2(
                            latitude = cameraPosition.point.latitude.value,
                            longitude = cameraPosition.point.longitude.value,
                            zoom = cameraPosition.zoom.value,
                            tilt = cameraPosition.tilt.value,
                            bearing = cameraPosition.bearing.value
                        ),
                        camera = map.camera,
                        previousState = cameraState
                    )
                }
                // Recorded after the check, so the next job sees this state as the previous one.
                cameraState = map.camera.state
            }
        }
    }

    /**
     * Limits zoom to the range 3 to 19 and turns off the tilt gesture; the minimum of 3 is also
     * the zoom the camera filter ignores.
     */
    private fun configureZoomRestrictions(gestureManager: GestureManager?) {
        map?.camera?.zoomRestrictions = CameraZoomRestrictions(
            minZoom = Zoom(3f),
            maxZoom = Zoom(19f)
        )
        gestureManager?.disableGesture(Gesture.TILT)
    }

    /**
     * Params are stored before any layer is updated, so a tap handled afterwards looks up ids in
     * the same lists that were just drawn. Each layer receives only the slices and visibility
     * flags it needs.
     */
    internal fun updateMapViewParams(mapViewParams: MapViewParams) {
        this.mapViewParams = mapViewParams
        markerController.updateCityMarkers(
            mapViewParams.cityMarkers,
            mapViewParams.zoomState,
            iconUtils
        )
        markerController.updateSollaTraMarkers(
            mapViewParams.isPbMapLayerVisible,
            mapViewParams.selectedMarker,
            mapViewParams.sollaTraMarkers,
            mapViewParams.zoomState,
            iconUtils
        )
        markerController.updateRentZones(
            context,
            mapViewParams.rentZones,
            mapViewParams.zoomState
        )
        markerController.updateWarFog(
            mapViewParams.warFogHoles,
            mapViewParams.zoomState,
            context
        )
        markerController.updateInnerZones(
            mapViewParams.innerZones,
            mapViewParams.zoomState,
            mapViewParams.isTransportLayerVisible,
            context
        )
        markerController.updateScooterMarkers(
            mapViewParams.isFreeTransportVisible,
            mapViewParams.isTransportLayerVisible,
            mapViewParams.scooterMarkers,
            iconUtils,
            mapViewParams.selectedMarker,
            mapViewParams.zoomState
        )
        markerController.updateSnowScooterMarkers(
            mapViewParams.isFreeTransportVisible,
            mapViewParams.isTransportLayerVisible,
            mapViewParams.snowScooterMarkers,
            iconUtils,
            mapViewParams.selectedMarker,
            mapViewParams.zoomState
        )
        markerController.updateBikeMarkers(
            mapViewParams.isFreeTransportVisible,
            mapViewParams.isTransportLayerVisible,
            mapViewParams.bikeMarkers,
            iconUtils,
            mapViewParams.selectedMarker,
            mapViewParams.zoomState
        )
        markerController.updateEBikeMarkers(
            mapViewParams.isFreeTransportVisible,
            mapViewParams.isTransportLayerVisible,
            mapViewParams.eBikeMarkers,
            iconUtils,
            mapViewParams.selectedMarker,
            mapViewParams.zoomState
        )
        markerController.updateRentMarkers(
            mapViewParams.activities,
            mapViewParams.rentSelectedTransportId
        )
        markerController.updateParkingMarkers(
            mapViewParams.isFreeTransportVisible,
            mapViewParams.parkingMarkers,
            mapViewParams.selectedMarker,
            mapViewParams.zoomState,
            iconUtils,
            mapViewParams.isTransportLayerVisible,
            context
        )
        markerController.updatePromoMarkers(
            mapViewParams.zoomState,
            iconUtils,
            mapViewParams.promoMarkers
        )
    }

    /**
     * The SDK map view observes the owner's lifecycle from here. The camera subscription is
     * rebuilt only when detach has cleared it and the map already exists.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(mapView)
        map?.also { if (cameraStateSubscription == null) subscribeCamera(it) }
    }

    /**
     * Subscriptions are closed and the pending job is cancelled before the superclass detaches, so
     * no camera callback reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        positionSubscription?.also { ClosingUtils.closeQuietly(it) }
        cameraStateSubscription?.also { ClosingUtils.closeQuietly(it) }
        cameraStateSubscription = null
        renderJob?.cancel()

        super.onDetachedFromWindow()
    }

    /**
     * Rendered objects arrive asynchronously. The first one with non-null userData wins, and only
     * String ids are dispatched; ids matching none of the patterns do nothing.
     */
    override fun onTap(point: ScreenPoint) {
        map?.getRenderedObjects(point)?.onResult { objects ->
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                val firstUserData = objects.firstOrNull { it.item.item.userData != null } ?: return@launch
                (firstUserData.item.item.userData as? String)?.also { id ->
                    when {

                        // Matching uses contains, so order matters: an id ending in
                        // "_e_bike_marker" also contains "_bike_marker", which is why the e-bike
                        // check runs before the bike check.
                        id.contains("_city_marker") -> focusCityMarker(id)
                        id.contains("_scooter_marker") -> openScooterMarker(id)
                        id.contains("_snowscooter_marker") -> openSnowScooterMarker(id)
                        id.contains("_e_bike_marker") -> openEBikeMarker(id)
                        id.contains("_bike_marker") -> openBikeMarker(id)
                        id.contains("_inner_zone_polygon") -> handleInnerZonePolygon(id)
                        id.contains("_inner_zone_marker") -> handleInnerZoneMarker(id)
                        id.contains("_parking_marker") -> handleParkingMarker(id)
                        id.contains("_active_rent_marker") -> findActivityMarker(id)
                        // This pattern has no leading underscore, unlike the others, so it matches
                        // "war_fog" anywhere in the id.
                        id.contains("war_fog") -> showWarFog()
                        id.contains("_powerstation_marker") -> handlePowerStationMarker(id)
                        id.contains("_promo_marker") -> handlePromoMarker(id)
                    }
                }
            }
        }
    }

    override fun onDragBegin(data: DragBeginData) {
        super.onDragBegin(data)
    }

    override fun onDragEnd() {
        super.onDragEnd()
    }

    override fun onDragMove(point: ScreenPoint) {
        super.onDragMove(point)
    }

    override fun onLongTouch(point: ScreenPoint) {
        super.onLongTouch(point)
    }
}
