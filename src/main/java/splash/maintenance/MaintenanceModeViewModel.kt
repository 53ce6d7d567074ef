package splash.maintenance

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The maintenance notice: help always goes through; a refresh goes through only while the retry
 * is not blocked, and each shown notice or refresh blocks it for a while, so the server is not
 * asked again at once.
 */
class MaintenanceModeViewModel : BaseViewModel<MaintenanceModeState, SideEffect, ScreenEvent>(MaintenanceModeState()) {

    override fun onEvent(event: ScreenEvent) {
        viewModelScope.launch {
            when (event) {
                ScreenEvent.OnScreenShown -> unblockRefreshLater()
                ScreenEvent.OnHelpClicked -> emitSideEffect(SideEffect.OnHelpClicked)
                ScreenEvent.OnRefreshClicked -> if (!currentState.isRefreshButtonBlocked) {
                    updateState { copy(isRefreshButtonBlocked = true) }
                    emitSideEffect(SideEffect.OnRefresh)
                    unblockRefreshLater()
                }
            }
        }
    }

    private suspend fun unblockRefreshLater() {
        delay(REFRESH_BLOCK_MILLIS)
        updateState { copy(isRefreshButtonBlocked = false) }
    }

    private companion object {
        const val REFRESH_BLOCK_MILLIS = 3000L
    }
}
