/*
 * Renders the map screen by choosing a map provider from the map view model's state and bridging
 * it to several view models. Collected state from the zone, transport, city, pb and map view
 * models is merged into one MapViewParams for the map view. Map callbacks come back through a
 * single listener that fans each event out to the view models that handle it. Once the map
 * supplies its controller, it is kept in composition state so that camera commands emitted as
 * effects can be applied to it. A lifecycle observer sends the creation events, and several
 * launched effects push selected state changes out to the caller.
 */
package app.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import map.camera.CameraPosition as CameraPosition2
import map.camera.MapContextProvider
import map.camera.MapProvider
import app.gis.GisMapScreen
import app.map.google.GoogleMapView
import app.map.icons.IconUtils
import app.map.icons.MapIconCache
import map.marker.MapController
import map.presentation.CameraCommand as PresentationCameraCommand
import map.presentation.MapEvent as PresentationMapEvent
import map.presentation.MapViewModel as TransportMapViewModel
import map.presentation2.MapEvent as Presentation2MapEvent
import map.presentation2.MapViewModel as Presentation2MapViewModel
import app.map.state.MapEffect
import app.map.state.MapEvent as StateMapEvent
import app.map.state.PbMapViewModel
import app.telsatia.TelsaTiaRouter
import app.zonemap.presentation.MapEvent as ZoneMapEvent
import app.zonemap.presentation.ZoneMapViewModel
import city.map.CameraEvent
import city.map.CityMapViewModel
import com.google.android.gms.maps.MapsInitializer
import map.view.MapEventListener
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams

// Stores the ready controller, reports it and then notifies the map listener.
private fun bindMapController(
    mapControllerState: MutableState<MapController?>,
    onMapControllerReady: (MapController) -> Unit,
    onReady: () -> Unit,
    controller: MapController,
) {
    // The state is written before either callback runs, so any effect handled from here on finds
    // the controller instead of null, and the LaunchedEffect keyed on this state can report the
    // initialized map.
    mapControllerState.value = controller
    onMapControllerReady(controller)
    // The ready callback is passed in by the caller; in this screen it is the listener's
    // onMapReady, which notifies the map and transport view models.
    onReady()
}

@Suppress("LongParameterList")
@Composable
internal fun MapScreenView(
    id: String,
    fragment: Fragment,
    selectedMarker: SelectedMarker,
    selectedId: String?,
    isRentActive: Boolean,
    bottomPadding: Int,
    isMapMoving: Boolean,
    isMapLoaded: Boolean,
    zoneViewModel: ZoneMapViewModel = koinViewModel(),
    transportViewModel: TransportMapViewModel = koinViewModel(),
    cityViewModel: CityMapViewModel = koinViewModel(),
    pbViewModel: PbMapViewModel = koinViewModel(),
    mapViewModel: MapViewModel = koinViewModel(),
    mvi2ViewModel: Presentation2MapViewModel = koinViewModel(),
    telsaTiaRouter: TelsaTiaRouter = koinInject(),
    onMapMoved: (Boolean) -> Unit,
    onZoomChanged: (Double) -> Unit,
    onMapControllerReady: (MapController) -> Unit,
    onZonesLoadingStateChanged: (Boolean) -> Unit,
    onTransportVisibilityStateChanged: (isVisible: Boolean) -> Unit,
    onActiveRideMarkerClick: (String) -> Unit,
) {
    // Holds null until a provider's map reports its controller; stays null for the whole
    // composition when no provider is selected.
    val mapControllerState = remember { mutableStateOf<MapController?>(value = null) }

    val mapState by mapViewModel.collectState()
    val zoneState by zoneViewModel.collectState()
    val transportsState by transportViewModel.collectState()
    val cityState by cityViewModel.collectState()
    val pbState by pbViewModel.collectState()

    // Forwards map callbacks to the view models that handle them.
    val listener = remember {
        object : MapEventListener {
            override fun onSearchClick() {
                transportViewModel.handleEvent(PresentationMapEvent.OnNearbyTransportsClick)
            }

            override fun onBackClick() {
                transportViewModel.handleEvent(PresentationMapEvent.OnOthersLabelClicked)
            }

            override fun onMapLoaded() {
                transportViewModel.handleEvent(PresentationMapEvent.OnMapViewLoaded)
            }

            override fun onParkingClick(id: String, lat: Double, lng: Double, isEmpty: Boolean) {
                transportViewModel.handleEvent(PresentationMapEvent.OnParkingClicked(id, lat, lng, isEmpty))
            }

            override fun onRideCloseClick() {
                transportViewModel.handleEvent(PresentationMapEvent.OnShowFreeTransports)
            }

            override fun onBackgroundScreenClick(
                id: String,
                backgroundScreen: BackgroundScreen,
                transportType: TransportType?,
            ) {
                // The presentation2 view model is told the transport type before the transport
                // view model gets the click, and the type may be null.
                mvi2ViewModel.handleEvent(Presentation2MapEvent.TransportEvent(transportType))
                transportViewModel.handleEvent(PresentationMapEvent.OnTransportsClicked(id, backgroundScreen))
            }

            override fun onSollaTraClick(sollaTraId: String) {
                pbViewModel.handleEvent(StateMapEvent.OnSollaTraClicked(sollaTraId))
            }

            override fun onZoneClick(
                zoneId: String,
                zoneType: ZoneType,
                zoneSpeedLimitValue: Long?,
                scheduleType: GeneralZonesResponse.ScheduleType?,
            ) {
                zoneViewModel.handleEvent(
                    ZoneMapEvent.OnZoneClicked(zoneId, zoneType, zoneSpeedLimitValue, scheduleType),
                )
            }

            override fun onCameraIdle(
                cameraPosition: CameraPosition2,
                lastCameraPosition: CameraPosition2?,
                visibleRadius: Double,
                projection: Projection?,
                isUserGestureMoved: Boolean,
            ) {
                // Every camera-idle event reaches four view models, each with only the data its
                // event takes: the zone view model gets the projection, the city view model gets
                // the two positions, the transport view model also gets the gesture flag and the
                // radius, and the pb view model gets the radius but not the projection.
                zoneViewModel.handleEvent(ZoneMapEvent.OnPositionChange(cameraPosition, lastCameraPosition, projection))
                cityViewModel.handleEvent(CameraEvent.OnPositionChange(cameraPosition, lastCameraPosition))
                transportViewModel.handleEvent(
                    PresentationMapEvent.OnPositionChange(
                        isUserGestureMoved,
                        cameraPosition,
                        lastCameraPosition,
                        visibleRadius,
                        projection,
                    ),
                )
                pbViewModel.handleEvent(StateMapEvent.OnPositionChange(cameraPosition, lastCameraPosition, visibleRadius))
            }

            override fun onCameraMoved(isMovedByUser: Boolean) {
                onMapMoved.invoke(isMovedByUser)
            }

            override fun onMyLocationClick() {
                mapViewModel.handleEvent(MapEvent.OnLocationClicked)
            }

            override fun onZoomInClick() {
                mapViewModel.handleEvent(MapEvent.OnZoomPlusClicked)
            }

            override fun onZoomOutClick() {
                mapViewModel.handleEvent(MapEvent.OnZoomMinusClicked)
            }

            /**
             * A null zoom from the map is ignored, so the caller only ever receives real values.
             */
            override fun onZoomChanged(zoom: Double?) {
                zoom?.let(onZoomChanged)
            }

            override fun onTransportClick(transportIdentifier: String) {
                onActiveRideMarkerClick.invoke(transportIdentifier)
            }

            override fun onPromoClick(promoMarker: PromoMarker) {
                pbViewModel.handleEvent(StateMapEvent.OnPromoMarkerClick(promoMarker))
                mvi2ViewModel.handleEvent(Presentation2MapEvent.PromoMarkerEvent(promoMarker))
            }

            /**
             * Not part of MapEventListener; it is called only through bindMapController once a
             * controller is ready.
             */
            fun onMapReady() {
                mapViewModel.handleEvent(MapEvent.OnMapViewLoaded)
                transportViewModel.handleEvent(PresentationMapEvent.OnMapViewLoaded)
            }
        }
    }

    // Rebuilt whenever any key changes, so a new state object from any of the five view models or
    // any changed argument yields new params for the map view.
    val params =
        remember(
            selectedId,
            selectedMarker,
            zoneState,
            transportsState,
            cityState,
            pbState,
            mapState,
            isMapMoving,
            isRentActive,
            isMapLoaded,
            bottomPadding,
        ) {
            // Missing zone data becomes empty lists, so while zoneState.zones is null the map
            // draws no zones instead of failing.
            val innerZones = zoneState.zones?.innerZones ?: emptyList()
            val rentZones = zoneState.zones?.rentZones ?: emptyList()
            val warFogHoles = zoneState.zones?.warFogHoles ?: emptyList()
            MapViewParams(
                transportsState.transportLayerVisible,
                bottomPadding,
                isRentActive,
                isMapLoaded,
                cityState.markers,
                transportsState.activities,
                isMapMoving,
                transportsState.transports.scooterMarkers,
                transportsState.transports.snowScooterMarkers,
                transportsState.transports.bikeMarkers,
                transportsState.transports.eBikeMarkers,
                transportsState.transports.parkingMarkers,
                selectedMarker,
                zoneState.zoomState,
                pbState.sollaTraMarkers,
                pbState.isPbMapLayerVisible,
                rentZones,
                warFogHoles,
                innerZones,
                selectedId,
                pbState.promoMarkers,
                mapState.mapCameraUpdateConfig,
                mapState.currentLocation,
                mapState.currentZoom?.toFloat(),
                mapState.isMapInitialized,
            )
        }

    // A null provider renders no map, so no controller is ever bound and camera effects find
    // nothing to act on.
    when (mapState.mapState) {
        MapProvider.Gis ->
            GisMapView(
                id = id,
                fragment = fragment,
                onMapMoved = { controller ->
                    bindMapController(mapControllerState, onMapControllerReady, { listener.onMapReady() }, controller)
                },
                params = params,
                listener = listener,
            )
        MapProvider.Google ->
            GoogleMapScreen(
                onMapMoved = { controller ->
                    bindMapController(mapControllerState, onMapControllerReady, { listener.onMapReady() }, controller)
                },
                params = params,
                listener = listener,
            )
        null -> Unit
    }

    // Each handler reads the controller at the moment an effect arrives; while it is still null,
    // the command is skipped.
    mapViewModel.collectEffects { effect -> handleMapEffect(effect, mapControllerState.value) }
    transportViewModel.collectEffects { effect -> handleGisEffect(mapControllerState.value, effect) }
    // Needs the fragment to be attached when the effect arrives, because requireActivity throws
    // otherwise.
    pbViewModel.collectEffects { effect -> handleTelsaTiaEffect(fragment, effect, telsaTiaRouter) }

    // Runs on first composition and again whenever the controller changes; only a non-null
    // controller sends OnMapInitialized.
    LaunchedEffect(mapControllerState.value) {
        if (mapControllerState.value != null) {
            mapViewModel.handleEvent(MapEvent.OnMapInitialized)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner disposes the old observer through LifecycleObserverHandle
    // before a new one is registered.
    DisposableEffect(lifecycleOwner) {
        createLifecycleEffect(lifecycleOwner, mvi2ViewModel, mapViewModel, transportViewModel, pbViewModel)
    }

    // Reports loading as true while zones are null, for example on first composition, and false
    // once a zone response is present.
    LaunchedEffect(zoneState.zones) {
        onZonesLoadingStateChanged(zoneState.zones == null)
    }

    // Also runs on first composition, so the caller always gets the starting visibility, not only
    // later changes.
    LaunchedEffect(transportsState.transportLayerVisible) {
        onTransportVisibilityStateChanged(transportsState.transportLayerVisible)
    }

    // The zoom is reported both from here, when the view model's zoom changes, and from the
    // listener when the map reports one; null is not reported.
    LaunchedEffect(mapState.currentZoom) {
        mapState.currentZoom?.let(onZoomChanged)
    }
}

@Composable
private fun GisMapView(
    id: String,
    fragment: Fragment,
    mapContextProvider: MapContextProvider = org.koin.compose.koinInject(),
    iconUtils: IconUtils = org.koin.compose.koinInject(),
    onMapMoved: (MapController) -> Unit,
    params: MapViewParams,
    listener: MapEventListener,
) {
    // The cache is built once from the SDK context the provider holds at first composition and is
    // then reused on recomposition.
    val mapIconCache = remember { MapIconCache(sdkContext = mapContextProvider.context, iconUtils = iconUtils) }
    GisMapScreen(
        id = id,
        fragment = fragment,
        rawMapStore = mapIconCache,
        sdkContext = mapContextProvider.context,
        iconUtils = iconUtils,
        onMapControllerReady = onMapMoved,
        mapViewParams = params,
        onViewListener = listener,
    )
}

@Composable
private fun GoogleMapScreen(
    onMapMoved: (MapController) -> Unit,
    params: MapViewParams,
    listener: MapEventListener,
) {
    val context = LocalContext.current
    // Keyless remember, so the Maps SDK is initialized with the application context once per
    // composition of this screen rather than on every recomposition.
    remember { MapsInitializer.initialize(context.applicationContext) }
    GoogleMapView(
        onMapControllerReady = onMapMoved,
        mapViewParams = params,
        onViewListener = listener,
    )
}

/**
 * Both camera command kinds are no-ops when the controller is null; the zoom delta is passed
 * through as given.
 */
private fun handleMapEffect(effect: CameraCommand, controller: MapController?) {
    when (effect) {
        is CameraCommand.ChangeCameraPosition ->
            controller?.moveCamera(effect.lat, effect.lng, effect.zoom, effect.locateOnStart)
        is CameraCommand.ChangeZoom -> controller?.zoomBy(effect.delta)
    }
}

/**
 * Only position changes come from the transport view model, using the same moveCamera call as the
 * map view model's commands.
 */
private fun handleGisEffect(controller: MapController?, effect: PresentationCameraCommand) {
    when (effect) {
        is PresentationCameraCommand.ChangeCameraPosition ->
            controller?.moveCamera(effect.lat, effect.lng, effect.zoom, effect.locateOnStart)
    }
}

/**
 * Routes the promo effect to the TelsaTia router, using the fragment's activity to get the fragment
 * manager.
 */
private fun handleTelsaTiaEffect(fragment: Fragment, effect: MapEffect, router: TelsaTiaRouter) {
    // Shows the sheet through the activity's support fragment manager, passing the nearest
    // SollaTra carried by the effect.
    when (effect) {
        is MapEffect.ShowTelsaTia ->
            router.show(fragment.requireActivity().supportFragmentManager, effect.nearestSollaTra)
        // The promo sheet is already on; the map keeps its own touch handling.
        MapEffect.RestartInteraction -> Unit
    }
}

private fun createLifecycleEffect(
    owner: LifecycleOwner,
    mapVm2: Presentation2MapViewModel,
    mapVm: MapViewModel,
    transportVm: TransportMapViewModel,
    pbVm: PbMapViewModel,
): DisposableEffectResult {
    // The observer only forwards events; all decisions are made in onLifecycleEvent.
    val observer = LifecycleEventObserver { _, event ->
        onLifecycleEvent(mapVm2, mapVm, transportVm, pbVm, event)
    }
    // With the AndroidX LifecycleRegistry, a newly added observer is brought up to the current
    // state, so ON_CREATE reaches it even if the owner is already started.
    owner.lifecycle.addObserver(observer)
    // The returned handle is the DisposableEffect's result, so disposal removes this exact
    // observer from the same owner.
    return LifecycleObserverHandle(owner, observer)
}

private fun onLifecycleEvent(
    mapVm2: Presentation2MapViewModel,
    mapVm: MapViewModel,
    transportVm: TransportMapViewModel,
    pbVm: PbMapViewModel,
    event: Lifecycle.Event,
) {
    // Only ON_CREATE is acted on, and the view models get their setup events in a fixed order:
    // presentation2, map, transport, then pb.
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            mapVm2.handleEvent(Presentation2MapEvent.SetupEvent)
            mapVm.handleEvent(MapEvent.OnCreate)
            transportVm.handleEvent(PresentationMapEvent.OnCreate)
            pbVm.handleEvent(StateMapEvent.OnCreate)
        }
        else -> Unit
    }
}
