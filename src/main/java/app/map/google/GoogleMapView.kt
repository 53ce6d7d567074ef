/*
 * Draws the main-screen map with the Google Maps Compose library, turning one MapViewParams
 * snapshot into map layers and routing each layer's click callbacks to the MapEventListener. A
 * single saveable CameraPositionState and a single MarkerIconCache are shared by every layer, the
 * camera-change listener and the MapListener controller. Layers are declared inside GoogleMap in a
 * fixed order: city markers, zones, war fog, active rents, transport, parkings, stations and
 * promos. Outside the map, the composable keeps the camera on the user's location, reports camera
 * movement, and hands a MapController to the caller once, when it first enters composition.
 */
package app.map.google

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import map.geo.applyMapViewParams
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import map.marker.MapController
import org.koin.compose.koinInject
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.toGoogleLatLng
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.toGoogleInnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.toGoogleZone
import app.resources2.StyleIds
import modifier2.testId
import map.view.MapEventListener
import map.view.ProcessGoogleGeoPermission
import map.view.ProcessActiveRents
import map.view.ProcessBikes
import map.view.processCameraPositionState
import map.view.processInnerZones
import map.view.ProcessParkings
import map.view.ProcessPbStations
import map.view.processPromoMarkers
import map.view.processRentZones
import map.view.processScooters
import map.view.ProcessSnowScooters
import map.view.ProcessWarFog
import map.view.renderCityMarkers
import map.view.renderEBikeMarkers

/**
 * Google Maps implementation
 */
@Composable
internal fun GoogleMapView(
    iconUtils: IconUtils = koinInject(),
    onMapControllerReady: (MapController) -> Unit,
    mapViewParams: MapViewParams,
    onViewListener: MapEventListener,
) {
    // The cast throws unless the composable is hosted in a FragmentActivity. The activity loads
    // the map style and is passed to MapListener, which uses its lifecycleScope for camera
    // coroutines.
    val context = LocalContext.current as FragmentActivity
    // Saving with CameraPositionState.Saver keeps the camera position when the activity is
    // recreated. A plain remember would reset it to the library default at latitude 0.0, and the
    // camera listener below would then be skipped.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) { CameraPositionState() }
    // The cache is created once for this composition and is not rebuilt when iconUtils changes.
    // Every marker layer below gets this same instance as rawMapStore.
    val markerIconCache = remember { MarkerIconCache(iconUtils) }
    // Scooter, snow scooter, bike and e-bike markers show only when both flags are true. Parkings
    // take the two flags separately.
    val shouldShowTransportElements = mapViewParams.isFreeTransportVisible && mapViewParams.isTransportLayerVisible

    // The flag is set once GoogleMap reports onMapLoaded and is never set back to false here.
    val isMapReady = remember { mutableStateOf(false) }
    val isMapReadyValue by isMapReady

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testId("MainScreenMapContainer")
    ) {
        // The map style comes from a raw resource and zoom is capped at 19. The built-in compass,
        // my-location and zoom buttons are turned off, and the my-location dot follows
        // isGpsEnabled.
        GoogleMap(
            modifier = Modifier
                .testId("MainScreenMapView")
                .applyMapViewParams(mapViewParams),
            cameraPositionState = cameraPositionState,
            onMapLoaded = { isMapReady.value = true },
            uiSettings = MapUiSettings(
                compassEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            ),
            properties = MapProperties(
                isMyLocationEnabled = mapViewParams.isGpsEnabled,
                mapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, StyleIds.mapStyle),
                maxZoomPreference = 19f
            )
        ) {
            // City markers
            renderCityMarkers(
                cameraPositionState,
                markerIconCache,
                mapViewParams.cityMarkers,
                iconUtils,
                mapViewParams.zoomState
            )

            // Rent zones
            processRentZones(
                rentZones = mapViewParams.rentZones.map { it.toGoogleZone() },
                state = mapViewParams.zoomState
            )

            // Inner zones
            val innerZones = mapViewParams.innerZones.map { it.toGoogleInnerZone() }

            // Inner zones and the parkings layer's showParkings both read this flag, so hiding the
            // transport layer hides them together.
            val isTransportLayerVisible = mapViewParams.isTransportLayerVisible
            processInnerZones(
                innerZones = innerZones,
                onZoneClicked = { zoneId, zoneType, rate, scheduleType ->
                    onViewListener.onZoneClick(zoneId, zoneType, rate, scheduleType)
                },
                rawMapStore = markerIconCache,
                state = mapViewParams.zoomState,
                isVisible = isTransportLayerVisible
            )

            // War fog with holes in it
            ProcessWarFog(
                warFogHoles = mapViewParams.warFogHoles.map { hole ->
                    hole.map { it.toGoogleLatLng() }
                },
                onZoneClicked = { zoneId, zoneType, rate, scheduleType ->
                    onViewListener.onZoneClick(zoneId, zoneType, rate, scheduleType)
                },
                state = mapViewParams.zoomState
            )

            // Active rents
            ProcessActiveRents(
                activities = mapViewParams.activities,
                onActiveRideMarkerClick = { onViewListener.onTransportClick(it) },
                selectedIdentifier = mapViewParams.rentSelectedTransportId,
                rawMapStore = markerIconCache,
            )

            // Transport list
            if (shouldShowTransportElements) {
                // Each of the four transport layers sends clicks to onBackgroundScreenClick with
                // BackgroundScreen.Map. Only the TransportType differs, so a new vehicle kind must
                // pass its own type here.
                processScooters(
                    scooterMarkers = mapViewParams.scooterMarkers,
                    onTransportClicked = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.Scooter)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    state = mapViewParams.zoomState,
                    rawMapStore = markerIconCache,
                    iconUtils = iconUtils,
                )

                ProcessSnowScooters(
                    snowScooterMarkers = mapViewParams.snowScooterMarkers,
                    onTransportClicked = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.SnowScooter)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    state = mapViewParams.zoomState,
                    rawMapStore = markerIconCache,
                    iconUtils = iconUtils,
                )

                ProcessBikes(
                    bikeMarkers = mapViewParams.bikeMarkers,
                    onTransportClicked = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.Bike)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    state = mapViewParams.zoomState,
                    rawMapStore = markerIconCache,
                    iconUtils = iconUtils,
                )

                renderEBikeMarkers(
                    eBikeMarkers = mapViewParams.eBikeMarkers,
                    onTransportClicked = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.EBike)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    zoomState = mapViewParams.zoomState,
                    rawMapStore = markerIconCache,
                    iconUtils = iconUtils,
                )
            }

            // Other
            ProcessParkings(
                showPins = mapViewParams.isFreeTransportVisible,
                showParkings = isTransportLayerVisible,
                parkingMarkers = mapViewParams.parkingMarkers,
                selectedMarker = mapViewParams.selectedMarker,
                selectedZoom = mapViewParams.zoomState,
                onParkingClicked = { parkingId, latitude, longitude, isEBike ->
                    onViewListener.onParkingClick(parkingId, latitude, longitude, isEBike)
                },
                rawMapStore = markerIconCache,
                iconUtils = iconUtils,
                cameraPositionState = cameraPositionState,
            )

            // Station markers read only isPbMapLayerVisible, not the transport flags. So they can
            // show while the transport layer is hidden.
            ProcessPbStations(
                showMarkers = mapViewParams.isPbMapLayerVisible,
                sollaTraMarkers = mapViewParams.sollaTraMarkers,
                selectedMarker = mapViewParams.selectedMarker,
                zoomState = mapViewParams.zoomState,
                onSollaTraClicked = {
                    onViewListener.onSollaTraClick(it)
                },
                rawMapStore = markerIconCache,
                iconUtils = iconUtils,
                cameraPositionState = cameraPositionState,
            )


            // Promo markers have no visibility flag here and are shown whenever promoMarkers is
            // not empty.
            processPromoMarkers(
                promoMarkers = mapViewParams.promoMarkers,
                state = mapViewParams.zoomState,
                onPromoMarkerClick = { promo ->
                    onViewListener.onPromoClick(promo)
                },
                rawMapStore = markerIconCache,
                iconUtils = iconUtils,
            )
        }
    }

    /**
     * Maintain the current location at the center of the screen
     */
    ProcessGoogleGeoPermission(
        isEnabled = mapViewParams.isGpsEnabled,
        coordinates = mapViewParams.currentLocation,
        cameraPositionState = cameraPositionState,
        selectedMarker = mapViewParams.selectedMarker,
    )

    /**
     * Camera position change listener
     */
    if (cameraPositionState.position.target.latitude != 0.0) {
        // Composed only while the camera target latitude is not exactly 0.0, so a camera still at
        // the library default (0,0) reports nothing. Once the camera leaves latitude 0.0, the
        // listener enters composition and begins reporting.
        processCameraPositionState(
            cameraPositionState = cameraPositionState,
            onPositionChanged = { pos, old, zoom, proj, move ->
                if (move == CameraMoveStartedReason.GESTURE) {
                    // The last argument tells the listener whether the move started from a user
                    // gesture (true) or from code or animation (false). The zoom callback always
                    // fires after onCameraIdle.
                    onViewListener.onCameraIdle(pos, old, zoom, proj, true)
                } else {
                    onViewListener.onCameraIdle(pos, old, zoom, proj, false)
                }
                onViewListener.onZoomChanged(pos.zoom.toDouble())
            },
            onMapMoving = { move ->
                if (move == CameraMoveStartedReason.GESTURE) onViewListener.onCameraMoved(true)
                else onViewListener.onCameraMoved(false)
            },
            mapCameraUpdateConfig = mapViewParams.mapCameraUpdateConfig
        )
    }

    // Relaunched whenever the map finishes loading
    LaunchedEffect(isMapReadyValue) {
        if (!isMapReadyValue) return@LaunchedEffect
    }

    /**
     * Set Google map implementation
     */
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition. The controller keeps the
        // first onViewListener and context it was given, and recompositions with a new listener do
        // not reach it.
        onMapControllerReady(
            MapListener(
                listener = onViewListener,
                cameraPositionState = cameraPositionState,
                context = context
            )
        )
    }
}
