/*
 * Turns map screen events into navigation events and transport, activity and layer state for the
 * map. On OnCreate, two long-lived collectors start: one maps websocket activities into markers,
 * and one derives layer visibility from the city config. Camera moves go through a threshold
 * check, then a Mutex-guarded record of the latest event, then cancellation of the previous
 * refresh and an optional debounce. Only after that does a city-scoped refresh of nearby
 * transports run. The jobs and camera fields are shared between these paths, so the latest camera
 * event cancels or outlives earlier work.
 */
package map.presentation

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.zones.ZoneApi
import app.zonemap.presentation.CityStateHolder
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ux.MapLoadingPresenter
import map.presentation.MapEvent.OnCreate
import map.presentation.MapEvent.OnHideFreeTransports
import map.presentation.MapEvent.OnMapViewLoaded
import map.presentation.MapEvent.OnNearbyTransportsClick
import map.presentation.MapEvent.OnOthersLabelClicked
import map.presentation.MapEvent.OnParkingClicked
import map.presentation.MapEvent.OnPositionChange
import map.presentation.MapEvent.OnShowFreeTransports
import map.presentation.MapEvent.OnTransportsClicked
import app.map.icons.CameraUpdater
import jaldetix.JaldeTixState
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.feature_main_screen.api.entity.HideFreeTransports
import ru.altavan.feature_main_screen.api.entity.ShowFreeTransports
import ru.altavan.feature_main_screen.api.entity.ShowJaldeTix
import ru.altavan.feature_main_screen.api.entity.ShowNearbyTransportLabel
import ru.altavan.feature_main_screen.api.entity.ShowOtherMelviVan
import ru.altavan.feature_main_screen.api.entity.ShowDradaBex
import ru.altavan.feature_main_screen.api.entity.ShowMelviVan
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import Ex.TransportMapController
import transport.ActivityMarkerMapper
import websocket.WebsocketInteractor

@Suppress("LongParameterList")
internal class MapViewModel(
    private val websocketInteractor: WebsocketInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val transportInteractor: TransportMapController,
    private val zoneSharedState: CityStateHolder,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val zonesInteractor: ZoneApi,
    private val screenInteractor: EventListener,
    private val mapLoadingInteractor: MapLoadingPresenter,
    private val dispatcher: CoroutineDispatcher,
    private val activityMarkerMapper: ActivityMarkerMapper,
    private val transportDataStore: JaldeTixState,
) : BaseViewModel<TransportsState, CameraCommand, MapEvent>(
    TransportsState(),
) {
    /**
     * Parent of both OnCreate collectors; cancelling it before relaunching keeps repeated OnCreate
     * events from stacking duplicate collectors.
     */
    private var bookingPollingMarkersJob: Job? = null
    /**
     * Shared by the initial city refresh and camera-driven refreshes, so a new camera event's
     * cancelAndJoin stops whichever of them is still running.
     */
    private var transportsJob: Job? = null
    /**
     * Joined rather than cancelled by camera handling, so a pending label and state write finishes
     * before the next refresh decides anything.
     */
    private var nearbyTransportsLabelJob: Job? = null

    /**
     * Identifies the newest accepted camera event and is compared with == to detect superseded
     * events; both it and the flag below are written under cameraLock.
     */
    private var currentCameraEvent: OnPositionChange? = null
    private var isCameraMovementInProgress = false
    private val cameraLock = Mutex()

    override fun handleEvent(event: MapEvent) {
        when (event) {
            is OnCreate -> {
                subscribeTransportActivityFlow()
            }

            is OnMapViewLoaded -> {
                subscribeTransportMarkerFlow()
            }

            is OnPositionChange -> {
                updateTransportsOnCameraPositionChanged(event)
            }

            is OnParkingClicked -> {
                gpsPermissionInteractor.onPermissionGranted {
                    screenInteractor.onEvent(
                        ShowDradaBex(
                            id = event.id,
                            lat = event.lat,
                            lng = event.lng,
                            isEmpty = event.isEmpty,
                        ),
                    )
                }
            }

            is OnOthersLabelClicked -> {
                gpsPermissionInteractor.onPermissionGranted {
                    screenInteractor.onEvent(ShowOtherMelviVan(transportDataStore.polygon))
                }
            }

            is OnNearbyTransportsClick -> {
                gpsPermissionInteractor.onPermissionGranted {
                    transportDataStore.polygon?.let {
                        screenInteractor.onEvent(ShowJaldeTix(visiblePolygon = it))
                    }
                }
            }

            is OnHideFreeTransports -> {
                screenInteractor.onEvent(HideFreeTransports)
            }

            is OnShowFreeTransports -> {
                screenInteractor.onEvent(ShowFreeTransports)
            }

            is OnTransportsClicked -> {
                gpsPermissionInteractor.onPermissionGranted {
                    // When no marker matches the id, the event still goes out with lat and lng
                    // defaulting to 0.0.
                    val marker = currentState.transports.findTransportMarkerById(event.id)
                    screenInteractor.onEvent(
                        ShowMelviVan(
                            transportId = event.id,
                            backgroundScreen = event.backgroundScreen,
                            lat = marker?.lat ?: 0.0,
                            lng = marker?.lng ?: 0.0,
                        ),
                    )
                }
            }
        }
    }

    private fun subscribeTransportActivityFlow() {
        bookingPollingMarkersJob?.cancel()
        bookingPollingMarkersJob = viewModelScope.launch(dispatcher) {
            // Both collectors run concurrently as children of one job; awaitAll keeps the parent
            // alive until both end, and collectLatest drops in-progress handling when a newer
            // value arrives.
            val showActivitiesJob = async {
                websocketInteractor
                    .getActivitiesState()
                    .collectLatest { markers ->
                        loadActivityMarkers(markers)
                    }
            }
            val updatePowerbankJob = async {
                zonesInteractor
                    .cityConfig
                    .map { it.transportLayerOn }
                    .collectLatest { updatePowerbankLayer(it) }
            }
            awaitAll(showActivitiesJob, updatePowerbankJob)
        }
    }

    private fun subscribeTransportMarkerFlow() {
        val initialTransports = currentState.transports
        // Without a known location nothing is refreshed and any existing transportsJob is left
        // running.
        if (initialTransports.location != null) {
            transportsJob?.cancel()
            transportsJob = viewModelScope.launch(dispatcher) {
                // Suspends until the first city that is not City.NA, then refreshes once for that
                // city.
                val city = zoneSharedState.city
                    .filter { it !is City.NA }
                    .first()

                // Reads currentState again after the suspension rather than initialTransports, so
                // changes made while waiting are not overwritten with stale data.
                val updatedTransports = transportInteractor.refreshForCity(
                    transports = currentState.transports,
                    currentCityId = city.id,
                )
                updateState { it.copy(transports = updatedTransports) }
            }
        }
    }

    private suspend fun updatePowerbankLayer(isLayerOn: Boolean) {
        // A null isEnabled counts as disabled. With the feature enabled and the layer off,
        // visibility is false; with the feature disabled, it is true whatever isLayerOn says.
        val isPowerbankEnabled = flagrConfigRepository
            .getFlagrConfig(PowerbankConfig::class.java)
            .isEnabled == true
        // Without the powerbank feature the transport layer is always shown
        val transportLayerVisible = if (isPowerbankEnabled) isLayerOn else true
        updateState { it.copy(transportLayerVisible = transportLayerVisible) }
    }

    private suspend fun loadActivityMarkers(
        markers: List<WebsocketActivity>,
    ) {
        val activityMarkers = markers.map { activityMarkerMapper.toActivityMarker(it) }
        updateState { it.copy(activities = activityMarkers) }

        // Any non-empty activity list forces transportLayerOn to true in the saved config, which
        // the cityConfig collector then feeds back into updatePowerbankLayer.
        if (markers.isNotEmpty()) {
            val cityConfig = zonesInteractor.cityConfig.value
            zonesInteractor.saveCityConfig(
                cityConfig.copy(transportLayerOn = true),
            )
        }
    }

    private suspend fun updateNearbyTransports(
        isCameraEventGesture: Boolean,
        latitude: Double,
        longitude: Double,
        zoom: Float,
        visibleRadius: Double,
        projection: Projection?,
        currentCityId: String,
        eventCameraMillis: Long,
    ) {
        // Read once so refreshTransports and updateNearby see the same loading flag.
        val isMapLoading = mapLoadingInteractor.isLoading()

        // A null result ends the update early, leaving the state, the label and the initialized
        // flag unchanged.
        val transports = transportInteractor.refreshTransports(
            transports = currentState.transports,
            currentCityId = currentCityId,
            isLoading = isMapLoading,
            lat = latitude,
            lng = longitude,
            zoom = zoom,
            visibleRadius = visibleRadius,
            projection = projection,
        ) ?: return

        val availableTransports = transportInteractor.updateNearby(
            transports = transports,
            isUserGestureMoved = isCameraEventGesture,
            isLoading = isMapLoading,
            projection = projection,
        )

        // Kept in a field so the next camera event can join it. Setting initialized to true here
        // makes later threshold checks depend on CameraUpdater instead of always passing.
        nearbyTransportsLabelJob = viewModelScope.launch {
            screenInteractor.onEvent(ShowNearbyTransportLabel(availableTransports.othersTransportsCount))
            mapLoadingInteractor.loadInitialMapData()
            updateState {
                it.copy(
                    initialized = true,
                    transports = transports,
                    lastCameraUpdateTimeMs = eventCameraMillis,
                )
            }
        }
    }

    private fun updateTransportsOnCameraPositionChanged(event: OnPositionChange) {
        // The flow is: threshold check, record this event as current, stop the previous refresh,
        // wait for the pending label write, recheck, optional debounce, then launch the refresh
        // only if this event is still the latest.
        viewModelScope.launch(dispatcher) {
            val cameraUpdateConfig = flagrConfigRepository.getFlagrConfig(
                MapCameraUpdateConfig::class.java,
            )
            val cameraChanged = isCameraChangedMoreThanThreshold(event, cameraUpdateConfig)
            if (!cameraChanged) return@launch

            // Swaps in this event and reads the old in-progress flag atomically, so a move
            // arriving while another is in progress gets debounced.
            val previousIsCameraUpdating = cameraLock.withLock {
                val previousIsCameraUpdating = isCameraMovementInProgress
                currentCameraEvent = event
                isCameraMovementInProgress = true
                previousIsCameraUpdating
            }

            // The previous refresh must be fully stopped before a new one starts. Waiting for the
            // label job lets its state write, possibly initialized = true, land before the
            // recheck.
            transportsJob?.cancelAndJoin()
            nearbyTransportsLabelJob?.join()

            // Needed because initialized may have flipped during the joins. For example, the first
            // move passes only because the state was uninitialized; after the label job sets
            // initialized, a small move may now fall below the threshold.
            val needsCameraUpdate = isCameraChangedMoreThanThreshold(event, cameraUpdateConfig)
            if (!needsCameraUpdate) {
                // Clears the flag only if no newer event replaced this one, so a newer in-progress
                // move is not marked idle.
                cameraLock.withLock {
                    if (currentCameraEvent == event) {
                        isCameraMovementInProgress = false
                    }
                }
                return@launch
            } else {
                // Debounce consecutive camera moves
                if (previousIsCameraUpdating) delay(cameraUpdateConfig.updateDebounceMs)
            }

            // A newer camera event has taken over meanwhile
            if (currentCameraEvent != event) return@launch

            launchCameraUpdate(event)
        }
    }

    private fun launchCameraUpdate(event: OnPositionChange) {
        transportsJob = viewModelScope.launch(dispatcher) {
            // Captured once per camera event, so every city emission below records the same
            // lastCameraUpdateTimeMs.
            val eventCameraMillis = SystemClock.elapsedRealtime()
            // This collection keeps running after the first update. A later city change reruns the
            // refresh for the same camera position and cancels an update still in progress, until
            // the job itself is cancelled.
            zoneSharedState.city
                .filter { it !is City.NA }
                .collectLatest { city ->
                    updateNearbyTransports(
                        isCameraEventGesture = event.isUserGestureMoved,
                        latitude = event.cameraPosition.latitude,
                        longitude = event.cameraPosition.longitude,
                        zoom = event.cameraPosition.zoom,
                        visibleRadius = event.visibleRadius,
                        projection = event.projection,
                        currentCityId = city.id,
                        eventCameraMillis = eventCameraMillis,
                    )
                    // Runs after each city update and clears the in-progress flag only while this
                    // event is still the current one.
                    cameraLock.withLock {
                        if (currentCameraEvent == event) {
                            isCameraMovementInProgress = false
                        }
                    }
                }
        }
    }

    /**
     * Always true while the state is uninitialized, so early camera moves skip the CameraUpdater
     * comparison entirely.
     */
    private fun isCameraChangedMoreThanThreshold(
        event: OnPositionChange,
        config: MapCameraUpdateConfig,
    ) = !currentState.initialized ||
        CameraUpdater.shouldUpdateCamera(
            cameraPosition = event.cameraPosition,
            lastCameraPosition = event.lastCameraPosition,
            mapCameraUpdateConfig = config,
        )
}
