package toasts

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.subscription.presentation.ScreenActionsHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The VPN toast under SingleActivity's screens ([ToastComponent]): shown while a VPN is on, until
 * the user closes it; closing holds until the VPN goes off. The toast manager keeps the close
 * signal, so a recreated activity keeps it too.
 */
class SolmeNoComponents(
    private val toastManager: ScreenActionsHandler,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<ToastState, Unit, ToastEvent>(ToastState()) {

    private var watchJob: Job? = null
    private var isClosed = false

    override fun onEvent(event: ToastEvent) {
        when (event) {
            // The VPN state is polled only while the activity is started.
            ToastEvent.OnStart -> watchVpn()
            ToastEvent.OnStop -> watchJob?.cancel()
            ToastEvent.OnCrossClicked -> viewModelScope.launch {
                toastManager.onRetry()
                toastManager.cancelSwitch()
            }
        }
    }

    private fun watchVpn() {
        if (watchJob?.isActive == true) return
        watchJob = viewModelScope.launch {
            launch {
                toastManager.closeEvents.collect {
                    isClosed = true
                    updateState { copy(isShowVpnToast = false) }
                }
            }
            toastManager.loadingState.flowOn(dispatcher).collect { isVpnActive -> onVpnState(isVpnActive) }
        }
    }

    private suspend fun onVpnState(isVpnActive: Boolean) {
        val isShown = currentState.isShowVpnToast
        if (isVpnActive && !isClosed && !isShown) {
            updateState { copy(isShowVpnToast = true) }
            toastManager.confirmSwitch()
        } else if (!isVpnActive) {
            // The VPN is off: the next one shows the toast again.
            toastManager.onClose()
            isClosed = false
            if (isShown) {
                updateState { copy(isShowVpnToast = false) }
                toastManager.restoreSubscription()
            }
        }
    }
}
