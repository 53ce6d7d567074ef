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
import geo.applyMapViewParams
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import marker.MapController
import org.koin.compose.koinInject
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.toGoogleLatLng
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.toGoogleInnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.toGoogleZone
import app.resources2.StyleIds
import modifier2.testId as withTestTag
import map.view.MapEventListener
import view.centerCameraOnCoordinates
import view.processActiveRents
import view.processBikes
import view.processCameraPositionState
import view.processInnerZones
import view.processParkings
import view.processPbStations
import view.processPromoMarkers
import view.processRentZones
import view.processScooters
import view.processSnowScooters
import view.processWarFog
import view.renderCityMarkers
import view.renderEBikeMarkers

/**
 * Google Maps implementation
 */
@Composable
fun GoogleMapView(
    iconUtils: IconUtils = koinInject(),
    onMapControllerReady: (MapController) -> Unit,
    mapViewParams: MapViewParams,
    onViewListener: MapEventListener,
) {
    // The cast throws if the host is not a FragmentActivity. The activity loads the raw map style
    // here and supplies the lifecycleScope that MapListener uses for camera moves.
    val context = LocalContext.current as FragmentActivity
    // Saved with CameraPositionState.Saver, so the camera survives configuration changes and
    // process recreation instead of resetting.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) { CameraPositionState() }
    // A single instance is created for this composition and passed to every marker layer below.
    val markerIconCache = remember { MarkerIconCache(iconUtils) }
    // Both flags must be true for scooter, snow scooter, bike and e-bike markers to appear.
    // Parkings take the two flags separately and decide for themselves.
    val shouldShowTransportElements = mapViewParams.isFreeTransportVisible && mapViewParams.isTransportLayerVisible

    // Set to true only by onMapLoaded. It is held with remember rather than rememberSaveable, so
    // it starts false again after recreation.
    val isMapReady = remember { mutableStateOf(false) }
    val isMapReadyValue by isMapReady

    Box(
        modifier = Modifier
            .fillMaxSize()
            .withTestTag("MainScreenMapContainer")
    ) {
        // The my-location dot follows isGpsEnabled. The compass, my-location button and zoom
        // controls are hidden, and zoom is capped at 19.
        GoogleMap(
            modifier = Modifier
                .withTestTag("MainScreenMapView")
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
                zoomState = mapViewParams.zoomState
            )

            // Inner zones
            val innerZones = mapViewParams.innerZones.map { it.toGoogleInnerZone() }

            // Read once so inner zones and parkings see the same value in one composition.
            val isTransportLayerVisible = mapViewParams.isTransportLayerVisible
            processInnerZones(
                innerZones = innerZones,
                onZoneClick = { zoneId, zoneType, rate, scheduleType ->
                    onViewListener.onZoneClick(zoneId, zoneType, rate, scheduleType)
                },
                markerIconCache = markerIconCache,
                zoomState = mapViewParams.zoomState,
                isTransportLayerVisible = isTransportLayerVisible
            )

            // War fog with holes in it
            processWarFog(
                warFogHoles = mapViewParams.warFogHoles.map { hole ->
                    hole.map { it.toGoogleLatLng() }
                },
                onZoneClick = { zoneId, zoneType, rate, scheduleType ->
                    onViewListener.onZoneClick(zoneId, zoneType, rate, scheduleType)
                },
                zoomState = mapViewParams.zoomState
            )

            // Active rents
            processActiveRents(
                activities = mapViewParams.activities,
                onTransportClick = { onViewListener.onTransportClick(it) },
                rentSelectedTransportId = mapViewParams.rentSelectedTransportId,
                markerIconCache = markerIconCache,
            )

            // Transport list
            if (shouldShowTransportElements) {
                // Every transport type reports its click as BackgroundScreen.Map. The listener can
                // tell the four types apart only by the TransportType argument.
                processScooters(
                    scooterMarkers = mapViewParams.scooterMarkers,
                    onScooterClick = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.Scooter)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    zoomState = mapViewParams.zoomState,
                    markerIconCache = markerIconCache,
                    iconUtils = iconUtils,
                )

                processSnowScooters(
                    snowScooterMarkers = mapViewParams.snowScooterMarkers,
                    onSnowScooterClick = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.SnowScooter)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    zoomState = mapViewParams.zoomState,
                    markerIconCache = markerIconCache,
                    iconUtils = iconUtils,
                )

                processBikes(
                    bikeMarkers = mapViewParams.bikeMarkers,
                    onBikeClick = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.Bike)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    zoomState = mapViewParams.zoomState,
                    markerIconCache = markerIconCache,
                    iconUtils = iconUtils,
                )

                renderEBikeMarkers(
                    eBikeMarkers = mapViewParams.eBikeMarkers,
                    onEBikeClick = {
                        onViewListener.onBackgroundScreenClick(it, BackgroundScreen.Map, TransportType.EBike)
                    },
                    selectedMarker = mapViewParams.selectedMarker,
                    zoomState = mapViewParams.zoomState,
                    markerIconCache = markerIconCache,
                    iconUtils = iconUtils,
                )
            }

            // Other
            processParkings(
                isFreeTransportVisible = mapViewParams.isFreeTransportVisible,
                isTransportLayerVisible = isTransportLayerVisible,
                parkingMarkers = mapViewParams.parkingMarkers,
                selectedMarker = mapViewParams.selectedMarker,
                zoomState = mapViewParams.zoomState,
                onParkingClick = { parkingId, latitude, longitude, isEBike ->
                    onViewListener.onParkingClick(parkingId, latitude, longitude, isEBike)
                },
                markerIconCache = markerIconCache,
                iconUtils = iconUtils,
                cameraPositionState = cameraPositionState,
            )

            // Stations are governed by isPbMapLayerVisible alone, not by
            // shouldShowTransportElements.
            processPbStations(
                isPbMapLayerVisible = mapViewParams.isPbMapLayerVisible,
                pbStations = mapViewParams.sollaTraMarkers,
                selectedMarker = mapViewParams.selectedMarker,
                zoomState = mapViewParams.zoomState,
                onSollaTraClick = {
                    onViewListener.onSollaTraClick(it)
                },
                markerIconCache = markerIconCache,
                iconUtils = iconUtils,
                cameraPositionState = cameraPositionState,
            )


            // Promo markers are drawn whatever the transport and layer flags say.
            processPromoMarkers(
                promoMarkers = mapViewParams.promoMarkers,
                zoomState = mapViewParams.zoomState,
                settingsListener = { promo ->
                    onViewListener.onPromoClick(promo)
                },
                markerIconCache = markerIconCache,
                iconUtils = iconUtils,
            )
        }
    }

    /**
     * Maintain the current location at the center of the screen
     */
    centerCameraOnCoordinates(
        isGpsEnabled = mapViewParams.isGpsEnabled,
        currentLocation = mapViewParams.currentLocation,
        cameraPositionState = cameraPositionState,
        selectedMarker = mapViewParams.selectedMarker,
    )

    /**
     * Camera position change listener
     */
    if (cameraPositionState.position.target.latitude != 0.0) {
        // This only runs while the camera target's latitude is non-zero. A fresh
        // CameraPositionState targets (0.0, 0.0), so no idle, move or zoom events are reported
        // until the camera has been placed. A target exactly on the equator is skipped too.
        cameraPositionState.processCameraPositionState(
            settingsListener = { pos, old, zoom, proj, move ->
                if (move == CameraMoveStartedReason.GESTURE) {
                    // A GESTURE start counts as user-driven (true); any other reason, such as an
                    // API animation, counts as false. On every call onZoomChanged follows
                    // onCameraIdle.
                    onViewListener.onCameraIdle(pos, old, zoom, proj, true)
                } else {
                    onViewListener.onCameraIdle(pos, old, zoom, proj, false)
                }
                onViewListener.onZoomChanged(pos.zoom.toDouble())
            },
            cameraSettings = { move ->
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
        // Keyed on Unit, so this runs once per composition. The controller keeps the first
        // onViewListener and context and never sees later values.
        onMapControllerReady(
            MapListener(
                listener = onViewListener,
                cameraPositionState = cameraPositionState,
                context = context
            )
        )
    }
}
