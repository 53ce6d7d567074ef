/*
 * MapViewModel turns MapEvent inputs into MapState updates and CameraCommand side effects.
 * OnCreate fetches remote data and a camera config into state, then starts two jobs: one runs
 * three loading and logging calls in parallel on the IO dispatcher, the other watches GPS state.
 * The initial camera move, triggered by available GPS or by the map view loading, waits for
 * OnMapInitialized and is skipped once currentLocation is set. A location-button jump writes
 * currentLocation first, so later initial moves do nothing.
 */
package app.map

import app.common.AnalyticsRepository
import app.fetch.RemoteFetcher
import app.mvi.BaseViewModel
import androidx.lifecycle.viewModelScope
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import velrirel.callbacks.VelriRelCallbacks as MapLoggingInteractor
import kotlinx.coroutines.flow.filterNotNull
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ux.CoordinatesResolver
import ux.MapLoadingPresenter

internal class MapViewModel(
    private val platformInteractor: RemoteFetcher,
    private val mapLocationManager: CoordinatesResolver,
    private val mapLoggingInteractor: MapLoggingInteractor,
    private val mapLoadingInteractor: MapLoadingPresenter,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val geolocationManager: LocationProvider,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val dispatcherIO: CoroutineDispatcher,
    private val pushWooshEventsRepository: AnalyticsRepository,
) : BaseViewModel<MapState, CameraCommand, MapEvent>(MapState()) {

    /**
     * Both job handles are kept so that starting the observers again cancels the previous jobs
     * instead of running duplicate collectors.
     */
    private var mainJob: Job? = null
    private var gpsJob: Job? = null

    private companion object {
        /**
         * Fallback target used when coordinates cannot be resolved; it is shown at zoom 3 rather
         * than 17.
         */
        val DEFAULT_LOCATION = MapCoordinates(-1.0, -1.0)
    }

    private fun startObservers() {
        mainJob?.cancel()
        mainJob = viewModelScope.launch(dispatcherIO) {
            // awaitAll suspends until all three calls finish; a failure in one cancels the others
            // and fails mainJob.
            awaitAll(
                async { mapLoggingInteractor.onMapScreenOpened() },
                async { mapLoadingInteractor.logAfterDelay() },
                async { mapLoadingInteractor.hideLoadingLabel() },
            )
        }
        gpsJob?.cancel()
        gpsJob = viewModelScope.launch {
            // Each emission with GPS available calls initialCameraMove again, but after the first
            // successful move the currentLocation guard makes these calls return at once.
            gpsPermissionInteractor.gpsStateFlow.filterNotNull().collect { gpsState ->
                if (gpsState.isAvailableGps) {
                    initialCameraMove()
                }
            }
        }
    }

    private fun loadFlagrConfig() {
        viewModelScope.launch {
            val mapState = platformInteractor.fetchData()
            val mapCameraUpdateConfig = flagrConfigRepository.getFlagrConfig(MapCameraUpdateConfig::class.java)
            updateState { it.copy(mapState = mapState, mapCameraUpdateConfig = mapCameraUpdateConfig) }
        }
        // Runs right after launching the fetch, without waiting for it, so observers can start
        // before mapState and the camera config are in state.
        startObservers()
    }

    private fun moveToGps() {
        viewModelScope.launch(dispatcherIO) {
            // A null location leaves both state and camera unchanged.
            geolocationManager.getLocation()?.let { geolocation -> moveToUserLocation(geolocation) }
        }
    }

    private fun setMapReady() {
        viewModelScope.launch {
            updateState { it.copy(isMapInitialized = true) }
        }
    }

    private fun notifyCustomMapLoaded() {
        viewModelScope.launch {
            initialCameraMove()
            pushWooshEventsRepository.logEvent("CUSTOM_MAP_LOADED")
        }
    }

    private fun updateZoom(zoom: Double?) {
        viewModelScope.launch {
            updateState { it.copy(currentZoom = zoom) }
        }
    }

    private fun zoomOut() {
        viewModelScope.launch {
            // Same command as zoomIn with the sign flipped, -1 instead of 1.
            emitSideEffect(CameraCommand.ChangeZoom(-1.toFloat()))
        }
    }

    private fun zoomIn() {
        viewModelScope.launch {
            emitSideEffect(CameraCommand.ChangeZoom(1.toFloat()))
        }
    }

    // Polls until the map reports it is initialized, then moves the camera.
    private suspend fun animateCameraWhenReady(location: MapCoordinates, zoom: Float) {
        // If OnMapInitialized never arrives, this loop keeps polling until viewModelScope is
        // cancelled.
        while (!currentState.isMapInitialized) {
            delay(300)
        }
        // A user-requested position stored while polling takes precedence over the initial move.
        if (currentState.currentLocation != null) return
        emitSideEffect(
            CameraCommand.ChangeCameraPosition(
                lat = location.latitude,
                lng = location.longitude,
                zoom = zoom,
                locateOnStart = false,
            ),
        )
        updateState { it.copy(currentLocation = location) }
    }

    private suspend fun initialCameraMove() {
        // Skips resolving coordinates when a location is already set, whether by an earlier
        // initial move or by the user.
        if (currentState.currentLocation != null) return

        val coordinates = mapLocationManager.resolveCoordinates()

        if (coordinates == null) {
            animateCameraWhenReady(location = DEFAULT_LOCATION, zoom = 3.0F)
            return
        }
        animateCameraWhenReady(location = coordinates, zoom = 17.0F)
    }

    private suspend fun moveToUserLocation(geolocation: MapCoordinates) {
        // currentLocation is written before the delay, so an animateCameraWhenReady call still
        // polling sees it and skips its move.
        updateState { it.copy(currentLocation = geolocation) }
        delay(250)
        emitSideEffect(
            CameraCommand.ChangeCameraPosition(
                lat = geolocation.latitude,
                lng = geolocation.longitude,
                zoom = 17.0F,
                locateOnStart = false,
            ),
        )
    }

    /**
     * Each branch only starts work, mostly in its own coroutine, and returns without waiting for
     * it.
     */
    override fun handleEvent(event: MapEvent) {
        when (event) {
            is MapEvent.OnCreate -> loadFlagrConfig()
            is MapEvent.OnMapViewLoaded -> notifyCustomMapLoaded()
            is MapEvent.OnLocationClicked -> {
                // moveToGps runs only through this callback, so without it no location lookup or
                // camera move happens.
                gpsPermissionInteractor.onPermissionGranted {
                    moveToGps()
                }
            }
            is MapEvent.OnZoomPlusClicked -> zoomIn()
            is MapEvent.OnZoomMinusClicked -> zoomOut()
            is MapEvent.OnMapInitialized -> setMapReady()
            is MapEvent.OnZoomChanged -> updateZoom(event.zoom)
        }
    }
}
