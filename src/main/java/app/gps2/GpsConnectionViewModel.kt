/*
 * Maintains the toast state for connection and GPS problems by combining periodic reachability
 * checks with changes in GPS availability. On start, one parent job runs two child coroutines. A
 * polling loop moves the toast between Restore, NotConnected and RestoreComplete, and a collector
 * reacts to GPS availability flips. Both coroutines read and write the shared toastState and the
 * ToggleState enabled flag, so their updates can interleave. Stopping cancels the parent job, and
 * a toast click forwards a permission request.
 */
package app.gps2

import app.auth2.AuthRepository
import app.gps2.GpsState2.DisabledGpsState
import app.gps2.GpsState2.NoneGpsState
import app.gps2.GpsState2.NotConnectedGpsState
import app.gps2.GpsState2.RestoreCompleteGpsState
import app.gps2.GpsState2.RestoreGpsState
import app.mvi.BaseViewModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ConnectionCheckConfiguration
import ru.altavan.core_location.api.entity.GpsState
import gpspermission.GpsPermissionHandler
import androidx.lifecycle.viewModelScope
import java.net.InetAddress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GpsConnectionViewModel(
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val connectionDataStore: ToggleState,
    private val dispatcher: CoroutineDispatcher,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<ConnectionToastState, Any, ConnectionToastEvent>(ConnectionToastState()) {

    /**
     * Parent of both coroutines launched by onStart; cancelling it stops the loop and the
     * collector together.
     */
    private var startJob: Job? = null

    /**
     * Suspends until a non-null GPS state is emitted and returns that single value's availability.
     */
    private suspend fun observeGpsState(): Boolean =
        gpsPermissionInteractor.gpsStateFlow.filterNotNull()
            .distinctUntilChanged()
            .map { it.isAvailableGps }
            .first()

    /**
     * Reads the config on every call, whereas runConnectionLoop reads it once before looping.
     */
    private suspend fun hasConnection(): Boolean {
        val config =
            flagrConfigRepository.getFlagrConfig(ConnectionCheckConfiguration::class.java)
        return config.isReachable()
    }

    /**
     * True if any host answers within 2000 ms, and any stops at the first reachable one. A lookup
     * or probe failure marks only that host as unreachable, and an empty host list gives false.
     */
    private suspend fun ConnectionCheckConfiguration.isReachable(): Boolean {
        return try {
            if (!isEnabled) return true // Если проверка отключена, считаем, что подключение всегда доступно

            // Hosts from the config take priority over the resolved endpoints
            (hostsToCheck ?: endpointResolver.resolveHosts())
                .any { host ->
                    try {
                        InetAddress.getByName(host).isReachable(
                            2000, // connectTimeout
                        )
                    } catch (e: Throwable) {
                        false
                    }
                }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the job ends the coroutine instead of being reported as
            // offline.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The toggle is cleared and permission requested only when the toggle was on, so repeated
     * calls request at most once.
     */
    private suspend fun resetGpsPermission() {
        updateState { it.copy(toastState = DisabledGpsState) }
        if (connectionDataStore.enabled) {
            connectionDataStore.enabled = false

            gpsPermissionInteractor.requestGpsPermission()
        }
    }

    /**
     * Checks run in order: offline only clears the toggle; GPS returning while Disabled hides the
     * toast; GPS on otherwise clears the toggle. GPS off resets only from None, e.g. online with
     * toast None and GPS turning off ends in Disabled.
     */
    private suspend fun onGpsEnabledChanged(isGpsEnabled: Boolean) {
        if (hasConnection() == false) {
            connectionDataStore.enabled = false
            return
        }

        if (isGpsEnabled && currentState.toastState == DisabledGpsState) {
            requestGpsPermission()
            return
        }

        if (isGpsEnabled) {
            connectionDataStore.enabled = false
            return
        } else if (currentState.toastState != NoneGpsState) {
            return
        }

        resetGpsPermission()
    }

    /**
     * Clears the toggle and hides the toast by setting None; no permission request is made here.
     */
    private suspend fun requestGpsPermission() {
        connectionDataStore.enabled = false
        updateState { it.copy(toastState = NoneGpsState) }
    }

    private fun cancelStartJob() {
        startJob?.cancel()
        startJob = null
    }

    /**
     * Period and hosts come from one config read, so they stay fixed until onStart restarts the
     * loop; cancellation ends it via isActive or delay.
     */
    private suspend fun runConnectionLoop(scope: CoroutineScope) {
        val config =
            flagrConfigRepository.getFlagrConfig(ConnectionCheckConfiguration::class.java)
        // Falls back to a 15 second period when the config has none
        val timeout = config.checksPeriodMillis ?: 15000L
        while (scope.isActive) {
            val hasConnection = config.isReachable()
            val currentToast = currentState.toastState
            // Offline, the toast escalates over two checks: Disabled, None or RestoreComplete
            // becomes Restore, and
            // a later failed check turns Restore into NotConnected. Once online, either of those
            // becomes RestoreComplete; otherwise the toast follows GPS availability.
            when {
                hasConnection -> {
                    when {
                        currentToast == RestoreGpsState ||
                            currentToast == NotConnectedGpsState -> {
                            updateState { it.copy(toastState = RestoreCompleteGpsState) }
                        }

                        // Each call awaits a fresh first emission; the next branch runs only when
                        // this call returned false.
                        observeGpsState() -> {
                            requestGpsPermission()
                        }

                        !observeGpsState() -> {
                            updateState { it.copy(toastState = DisabledGpsState) }
                        }
                    }
                }

                // Example: online with toast None, the first failed check gives Restore, and one
                // period later (15 s by default) a second failure gives NotConnected. Further
                // failures leave NotConnected unchanged.
                currentToast == DisabledGpsState ||
                    currentToast == NoneGpsState ||
                    currentToast == RestoreCompleteGpsState -> {
                    updateState { it.copy(toastState = RestoreGpsState) }
                }

                currentToast == RestoreGpsState -> {
                    updateState { it.copy(toastState = NotConnectedGpsState) }
                }
            }

            delay(timeout)
        }
    }

    /**
     * Cancels any running job first, so repeated OnStart events never leave two loops or
     * collectors running.
     */
    private fun onStart() {
        startJob?.cancel()
        startJob = viewModelScope.launch(dispatcher) {
            launch { runConnectionLoop(scope = this@launch) }
            launch {
                gpsPermissionInteractor.gpsStateFlow.filterNotNull()
                    .distinctUntilChanged()
                    .map { it.isAvailableGps }
                    .distinctUntilChanged()
                    .collect { isGpsEnabled ->
                        onGpsEnabledChanged(isGpsEnabled)
                    }
            }
        }
    }

    override fun onEvent(
        event: ConnectionToastEvent,
    ) = when (event) {
        ConnectionToastEvent.OnStart -> onStart()
        ConnectionToastEvent.OnStop -> cancelStartJob()
        // Handled directly by the permission handler; the toast state changes only through its
        // later GPS state emissions.
        ConnectionToastEvent.OnGpsToastClicked ->
            gpsPermissionInteractor.requestGpsPermission(isToastClicked = true)
    }
}
