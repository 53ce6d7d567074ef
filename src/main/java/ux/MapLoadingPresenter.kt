/*
 * Tracks two pending loads, initial and reload, and reports the map as loaded once both are done.
 * Each completion clears its flag under loadMutex, sends OnMapDataLoading with the current state,
 * then calls finishIfIdle inside the same lock. The two delayed methods read the flags without the
 * lock and act only while a load is still pending.
 */
package ux

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import velrirel.callbacks.VelriRelCallbacks as MapLoggingInteractor
import fragmentcallbacks.EventListener
import ru.altavan.feature_main_screen.api.entity.HideMapLoadingLabel
import ru.altavan.feature_main_screen.api.entity.OnMapDataLoading

class MapLoadingPresenter(
    private val mapLoggingInteractor: MapLoggingInteractor,
    private val screenInteractor: EventListener,
) {

    private var initialLoadPending = true
    private var reloadPending = true
    /**
     * Keeps onMapLoaded to a single call even if a completion method runs more than once.
     */
    private var mapLoadedReported = false
    private val loadMutex = Mutex()

    private companion object

    /**
     * Reports onSecond once, only after both flags are cleared. It runs while the lock is held.
     */
    private suspend fun finishIfIdle() {
        if (!isLoading() && !mapLoadedReported) {
            mapLoadedReported = true
            mapLoggingInteractor.onMapLoaded()
        }
    }

    suspend fun logAfterDelay() {
        delay(15000L)

        if (!isLoading()) return

        mapLoggingInteractor.onEndlessMapLoading()
    }

    suspend fun hideLoadingLabel() {
        delay(2_000L)

        if (isLoading()) {
            screenInteractor.onEvent(HideMapLoadingLabel)
        }
    }

    /**
     * Nothing sets the flags back to true, so this stays false once both completions have run.
     */
    fun isLoading(): Boolean = initialLoadPending || reloadPending

    suspend fun reloadMapData() {
        loadMutex.withLock {
            reloadPending = false
            // If reloadMapData runs first, this sends true; the later loadInitialMapData sends
            // false and triggers onMapLoaded.
            screenInteractor.onEvent(OnMapDataLoading(isLoading()))
            finishIfIdle()
        }
    }

    suspend fun loadInitialMapData() {
        loadMutex.withLock {
            initialLoadPending = false
            screenInteractor.onEvent(OnMapDataLoading(isLoading()))
            finishIfIdle()
        }
    }
}
