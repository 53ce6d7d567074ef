/*
 * Turns each OnCloseClicked event into a CloseScreen side effect, emitted from a coroutine
 * launched in viewModelScope, while the state stays at its initial CloseScreenState.
 */
package closescreen

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class CloseScreenViewModel : BaseViewModel<CloseScreenState, CloseScreenSideEffect, CloseScreenEvent>(CloseScreenState()) {


    override fun onEvent(event: CloseScreenEvent) {
        when (event) {
            OnCloseClicked -> launchCloseScreen()
        }
    }

    private fun launchCloseScreen() {
        viewModelScope.launch {
            emitSideEffect(CloseScreen)
        }
    }
}
