/*
 * Handles the screen actions of a VPN-usage toast. onRetry sends a signal into a flow with one
 * replay slot, and that flow is exposed as closeEvents. onClose clears the stored signal.
 * loadingState reports whether a VPN is active, emitting again only when the answer changes. The
 * three suspend actions each send an info log with type "auth" and their own action name.
 */
package vpn.toast

import android.app.Application
import app.subscription.presentation.ScreenActionsHandler
import app.datetime.DeviceInfo2
import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

internal class VpnToastManager(
    private val application: Application,
    private val logger: Logger,
) : ScreenActionsHandler {

    /**
     * With replay = 1, the latest retry signal is kept, so a collector that subscribes later still
     * receives it until onClose clears it.
     */
    private val toastSignals = MutableSharedFlow<Unit>(
        replay = 1,
    )

    private val toastEvents = toastSignals.asSharedFlow()

    override val closeEvents: Flow<Unit>
        get() = toastEvents

    override fun onRetry() {
        toastSignals.tryEmit(Unit)
    }

    override fun onClose() {
        // Only the stored signal is dropped, so a later subscriber gets nothing until the next
        // onRetry.
        toastSignals.resetReplayCache()
    }

    // Polls the VPN state every two seconds while the collector is active.
    override val loadingState: Flow<Boolean>
        get() = flow {
            while (currentCoroutineContext().isActive) {
                val isVpnActive = DeviceInfo2.isVpnActive(application)
                emit(isVpnActive)

                // Waits 2 × 1_000 = 2000 ms between checks. distinctUntilChanged then passes only
                // changes, so the readings true, true, false come out as true, false.
                delay(MillisecondsIn1Second * 2)
            }
        }.distinctUntilChanged()

    override suspend fun confirmSwitch() {
        logger.createInfoLog("User shown toast with vpn using info")
            .withType("auth")
            .withAction("show_vpn_toast")
            .send()
    }

    override suspend fun restoreSubscription() {
        logger.createInfoLog("User hide toast with vpn using info")
            .withType("auth")
            .withAction("hide_vpn_toast")
            .send()
    }

    override suspend fun cancelSwitch() {
        logger.createInfoLog("User click on hide manual toast with vpn using info")
            .withType("auth")
            .withAction("manual_hide_vpn_toast")
            .send()
    }

    private companion object {
        private const val MillisecondsIn1Second = 1_000L
    }
}
