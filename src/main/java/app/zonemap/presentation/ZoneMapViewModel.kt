/*
 * Turns map camera moves into debounced zone loads and forwards zone taps to the screen's event
 * listener. Camera events run on the injected dispatcher. A threshold check can skip small moves
 * once zones exist. A mutex then guards the latest event and an updating flag, so an event that is
 * no longer the latest does not start a load. Each load replaces pendingJob and stores the zones
 * and start time in state, then child coroutines compute zoom state and inner rent zones.
 */
package app.zonemap.presentation

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.map.icons.CameraUpdater
import app.mvi.BaseViewModel
import app.zonemap.loader.MapZonesLoader
import app.zonemap.mapper.ZoomStateMapper
import fragmentcallbacks.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.api.entity.ShowElviNex
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection

internal class ZoneMapViewModel(
    private val zoneMapInteractor: MapZonesLoader,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val zoneSharedState: CityStateHolder,
    private val screenInteractor: EventListener,
    private val zoomStateMapper: ZoomStateMapper,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<ZoneState, Any, MapEvent>(ZoneState()) {

    /**
     * The running load coroutine; a newer accepted event cancels it before starting its own.
     */
    private var pendingJob: Job? = null
    private val mutex = Mutex()
    /**
     * Most recent accepted camera event; equality with it decides whether a waiting or finishing
     * run is stale.
     */
    private var lastCameraUpdate: MapEvent.OnPositionChange? = null
    /**
     * True from when an event is accepted until the load for the latest event ends; an event
     * arriving while it is true waits updateDebounceMs first.
     */
    private var updating = false

    override fun handleEvent(event: MapEvent) {
        when (event) {
            is MapEvent.OnPositionChange -> handleCameraUpdate(event)
            is MapEvent.OnZoneClicked -> showElviNex(
                event.zoneId,
                event.zoneType,
                event.zoneSpeedLimitValue,
                scheduleType = event.scheduleType ?: GeneralZonesResponse.ScheduleType.DEFAULT,
            )
        }
    }

    private fun handleCameraUpdate(event: MapEvent.OnPositionChange) {
        viewModelScope.launch(dispatcher) {
            val config =
                flagrConfigRepository.getFlagrConfig<MapCameraUpdateConfig>(MapCameraUpdateConfig::class.java)
            // With no zones loaded yet, the threshold check is skipped, so the first load always
            // proceeds.
            val hasZones = currentState.zones != null
            if (hasZones && !CameraUpdater.shouldUpdateCamera(
                    cameraPosition = event.cameraPosition,
                    lastCameraPosition = event.lastCameraPosition,
                    mapCameraUpdateConfig = config,
                )
            ) {
                return@launch
            }
            // Reading the old flag and recording the event in one locked step means two
            // overlapping events cannot both see updating as false.
            val wasUpdating = mutex.withLock {
                val wasUpdating = updating
                lastCameraUpdate = event
                updating = true
                wasUpdating
            }
            // Cancel the previous load and debounce if an update was already running
            pendingJob?.cancelAndJoin()
            // Example: event A starts a load, and event B arrives while updating is still true. B
            // cancels A's load, waits the debounce, then loads only if no event C replaced it
            // meanwhile.
            if (wasUpdating) {
                delay(config.updateDebounceMs)
            }
            mutex.withLock {
            // A newer event arrived during the delay and owns the next load, so this run stops
            // here.
            if (lastCameraUpdate != event) return@launch
            pendingJob?.cancel()
            pendingJob = viewModelScope.launch(dispatcher) {
                // Taken before loading, so lastCameraUpdateTimeMs marks when the request began,
                // not when it finished.
                val startTime = SystemClock.elapsedRealtime()
                val zones = zoneMapInteractor.loadZones(
                    currentZones = currentState.zones,
                    lt = event.cameraPosition.latitude,
                    lng = event.cameraPosition.longitude,
                    zoom = event.cameraPosition.zoom,
                )
                // A null result leaves state untouched but still reaches the flag reset below.
                if (zones != null) {
                    updateState { it.copy(zones = zones, lastCameraUpdateTimeMs = startTime) }
                    // Both children start after zones are written above; updateZones reads them
                    // from currentState.
                    launch { updateZoomState(event.cameraPosition.zoom) }
                    launch { updateZones(event.cameraPosition.zoom, event.projection) }
                }
                mutex.withLock {
                    // Only the latest event clears the flag, so a stale load finishing does not
                    // cut short the debounce for a newer one.
                    if (lastCameraUpdate == event) {
                        updating = false
                    }
                }
            }
            }
        }
    }

    private suspend fun updateZones(zoom: Float, projection: Projection?) {
        // Does nothing if no zones have been loaded.
        val zones = currentState.zones ?: return
        val currentCityId = zoneSharedState.city.value.id
        val moreInnerRentZones = zoneMapInteractor.getInnerZones(
            zoom = zoom,
            visibleArea = projection,
            currentCityId = currentCityId,
            zones = zones.rentZones,
        )
        updateState { it.copy(zones = zones.copy(innerZones = moreInnerRentZones)) }
    }

    private suspend fun updateZoomState(zoom: Float) {
        val config =
            flagrConfigRepository.getFlagrConfig<MapZoomConfig>(MapZoomConfig::class.java)
                .getConfig(zoneSharedState.city.value.id)
        val mapState = zoomStateMapper.map(config, zoom)
        updateState { it.copy(zoomState = mapState) }
    }

    private fun showElviNex(
        zoneId: String,
        zoneType: ZoneType,
        zoneSpeedLimitValue: Long?,
        scheduleType: GeneralZonesResponse.ScheduleType,
    ) {
        screenInteractor.onEvent(
            ShowElviNex(
                zoneId = zoneId,
                zoneType = zoneType,
                zoneSpeedLimitValue = zoneSpeedLimitValue ?: 0L,
                scheduleType = scheduleType,
            ),
        )
    }
}
