package processing

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.ui.topbar.ProcessingState
import kotlinx.coroutines.launch

/**
 * The processing loader demo of the debug menu: each press of the bar's action shows the loader's
 * next state (loading, success, error, then loading again).
 */
class ProcessingViewModel :
    BaseViewModel<ProcessingViewState, BindingEffect, ProcessingEvent>(ProcessingViewState()) {

    /** The name the screen sends its events by. */
    fun sendEvent(event: ProcessingEvent) = onEvent(event)

    override fun onEvent(event: ProcessingEvent) {
        viewModelScope.launch {
            when (event) {
                ProcessingEvent.RetryClicked -> updateState {
                    copy(
                        processingState = when (processingState) {
                            ProcessingState.Loading -> ProcessingState.Success()
                            is ProcessingState.Success -> ProcessingState.Error
                            ProcessingState.Error -> ProcessingState.Loading
                        }
                    )
                }
            }
        }
    }
}
