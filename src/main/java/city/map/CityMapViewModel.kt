/*
 * Loads city pins for the camera's zoom and the current city whenever the map camera moves, and
 * publishes them as marker state. Each move starts a coroutine that, once the state is
 * initialized, drops moves the camera updater rejects under the fetched config. It then records
 * itself as the pending event under the mutex. If a load was already in progress, it waits the
 * configured debounce, and only the latest pending event starts a new load job, cancelling the
 * previous one.
 */
package city.map

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.map.icons.CameraUpdater
import cities.CityPinsLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import markers.CityMarkerMapper
import app.mvi.BaseViewModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import app.zonemap.presentation.CityStateHolder

class CityMapViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val cityMapInteractor: CityPinsLoader,
    private val zoneSharedState: CityStateHolder,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val mapper: CityMarkerMapper,
) : BaseViewModel<CityState, Any, CameraEvent>(CityState()) {

    /**
     * Set when a move is accepted and cleared by the load of the latest event; read and written
     * together with pendingEvent under the mutex.
     */
    private var isCityUpdating = false
    private var pendingEvent: CameraEvent.OnPositionChange? = null
    private val mutex = Mutex()

    /**
     * The running load job; replaced only while holding the mutex.
     */
    private var updateJob: Job? = null

    override fun handleEvent(event: CameraEvent) {
        when (event) {
            is CameraEvent.OnPositionChange -> updateMapCamera(event)
        }
    }

    private fun updateMapCamera(event: CameraEvent.OnPositionChange) {
        viewModelScope.launch(dispatcher) {
            val config = flagrConfigRepository.getFlagrConfig(MapCameraUpdateConfig::class.java)

            // Until the first load has produced markers, every move passes, so the initial load is
            // never filtered out.
            if (currentState.isInitialized) {
                val shouldUpdate = CameraUpdater.shouldUpdateCamera(
                    cameraPosition = event.cameraPosition,
                    lastCameraPosition = event.lastCameraPosition,
                    mapCameraUpdateConfig = config,
                )

                if (!shouldUpdate) return@launch
            }

            // Holds the flag as it was before this event set it; true means an earlier load had
            // not finished, which triggers the debounce below.
            val previousCityUpdating = mutex.withLock {
                isCityUpdating.also {
                    pendingEvent = event
                    isCityUpdating = true
                }
            }

            updateJob?.cancelAndJoin()

            if (previousCityUpdating) {
                delay(config.updateDebounceMs)
            }

            // Загружаем города только для последнего события
            mutex.withLock {
            // A newer event replaced pendingEvent during the debounce, so this one stops; with
            // three quick moves only the third reaches the load.
            if (pendingEvent != event) return@launch

            val previousJob = updateJob
            updateJob = viewModelScope.launch(dispatcher) {
                previousJob?.cancelAndJoin()
                // Taken before loading, so lastCameraUpdateTimeMs records when the load began
                // rather than when it finished.
                val start = SystemClock.elapsedRealtime()

                // The job keeps collecting until a later update cancels it, and collectLatest
                // restarts the load, dropping an unfinished one, whenever the city changes.
                zoneSharedState.city
                    .filter { it !is City.NA }
                    .collectLatest { city ->
                        val cities = cityMapInteractor.loadCitiesInZoom(event.cameraPosition.zoom, city.id)
                        updateState { state ->
                            val newCityMarkers = cities.map { cityItem -> mapper.toMarker(cityItem) }
                            state.copy(
                                isInitialized = true,
                                markers = newCityMarkers,
                                lastCameraUpdateTimeMs = start
                            )
                        }

                        mutex.withLock {
                            // Only the latest event clears the flag, so a superseded load cannot
                            // end the debounce early.
                            if (pendingEvent == event) {
                                isCityUpdating = false
                            }
                        }
                    }
            }
            }
        }
    }
}
