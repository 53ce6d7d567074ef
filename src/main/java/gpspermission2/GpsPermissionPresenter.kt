/*
 * Turns GPS permission screen events into Orbit state changes and one-shot effects, logging
 * analytics along the way. handleEvent sends each event to a private handler that runs inside an
 * intent. ScreenOpened starts a collector on the handler's GPS state flow. PermissionChecked
 * instead reads a single GPS snapshot to choose an effect. locationJob is the only mutable field,
 * and each screen open cancels and awaits it before relaunching.
 */
package gpspermission2

import app.mvi.LegacyMviViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import gpspermission.GpsPermissionHandler
import analytics.AnalyticsLogger
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal class GpsPermissionPresenter(
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val analyticsLogger: AnalyticsLogger,
    private val logger: Logger,
) : LegacyMviViewModel<GpsPermissionState, GpsPermissionEffect, GpsPermissionEvent>(
    GpsPermissionState()
) {

    /**
     * The collector started by onScreenOpened; it is replaced on every screen open and is
     * otherwise never cleared here.
     */
    private var locationJob: Job? = null

    /**
     * Runs for each emission of the collector on Dispatchers.IO. Unavailable GPS only logs
     * "disable"; available GPS logs "enable", then queues a new intent that sets granted to false
     * and posts ShowGpsDisabled.
     */
    private suspend fun handleGpsState(gpsState: GpsState) {
        if (!gpsState.isAvailableGps) {
            analyticsLogger.logEvent(
                event = "Permission GPS Selected",
                parameters = mapOf("Result" to "disable")
            )
            return
        }

        analyticsLogger.logEvent(
            event = "Permission GPS Selected",
            parameters = mapOf("Result" to "enable")
        )

        intent {
            reduce { state.copy(granted = false) }
            postSideEffect(GpsPermissionEffect.ShowGpsDisabled)
        }
    }

    private fun checkGpsPermission(isPermissionAllowed: Boolean) {
        intent {
            // Suspends until the first non-null state arrives; if the flow completes without one,
            // the intent ends with no effect.
            val gpsState = gpsPermissionInteractor.gpsStateFlow.filterNotNull().firstOrNull() ?: return@intent

            // Traced cases: not granted and not allowed gives ShowAnalyticsEvent; granted with the
            // provider disabled sets granted true; granted with the provider enabled gives
            // ShowGpsDisabled; not granted but allowed gives ShowGpsEnabled plus a log.
            if (gpsState.isPermissionGranted || !isPermissionAllowed) {
                if (!gpsState.isPermissionGranted) {
                    // Reported from a separate intent
                    intent {
                        postSideEffect(GpsPermissionEffect.ShowAnalyticsEvent)
                        analyticsLogger.logEvent("Permission GPS Shown")
                    }
                    return@intent
                }

                if (!gpsState.isProviderEnabled) {
                    reduce { state.copy(granted = true) }
                    return@intent
                }

                postSideEffect(GpsPermissionEffect.ShowGpsDisabled)
                return@intent
            }

            postSideEffect(GpsPermissionEffect.ShowGpsEnabled)
            analyticsLogger.logEvent("Permission GPS Shown")
        }
    }

    private fun resetPermissionState() {
        intent {
            reduce { state.copy(granted = false) }
        }
    }

    private fun onScreenOpened() {
        intent {
            logger.createInfoLog("GpsPermissionFragment opened")
                .withType("gpsPermission")
                .withAction("geo_location_denied_screen")
                .send()

            // Waits for the previous collector to stop before starting another, so repeated
            // ScreenOpened events leave only one collector running.
            locationJob?.cancelAndJoin()
            // Tied to viewModelScope, so collection stops when the view model is cleared.
            locationJob = viewModelScope.launch(Dispatchers.IO) {
                gpsPermissionInteractor.gpsStateFlow.filterNotNull().collect { value ->
                    handleGpsState(value)
                }
            }
        }
    }

    private fun onPermissionDenied() {
        intent { postSideEffect(GpsPermissionEffect.ShowGpsDisabled) }
    }

    private fun showPermissionRequest() {
        intent {
            postSideEffect(GpsPermissionEffect.ShowPermissionScreen)
            reduce { state.copy(granted = false) }
        }
    }

    /**
     * Each handler queues its own intent, so this returns before any state change or effect
     * happens.
     */
    override fun handleEvent(event: GpsPermissionEvent) {
        when (event) {
            GpsPermissionEvent.ScreenOpened -> onScreenOpened()
            is GpsPermissionEvent.PermissionChecked -> checkGpsPermission(event.granted)
            GpsPermissionEvent.RequestPermissionEvent -> showPermissionRequest()
            GpsPermissionEvent.ResetEvent -> resetPermissionState()
            GpsPermissionEvent.DeniedPermissionEvent -> onPermissionDenied()
        }
    }

    private companion object
}
