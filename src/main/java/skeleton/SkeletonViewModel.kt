/*
 * Maps each SkeletonEvent to work on viewModelScope: a back tap emits the BackToComponents side
 * effect, and a screen state change replaces the stored state through a copy.
 */
package skeleton

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class SkeletonViewModel :
    BaseViewModel<SkeletonState, SkeletonNavigation, SkeletonEvent>(
        initialState = SkeletonState(),
    ) {

    /**
     * The when is the expression body, so it must cover every case of the sealed event type, and a
     * new event will not compile until it is handled here.
     */
    override fun onEvent(event: SkeletonEvent) =
        when (event) {
            is SkeletonEvent.OnChangeScreenState -> setScreenState(event.state)
            SkeletonEvent.OnBackClick -> navigateBackToComponents()
        }

    private fun navigateBackToComponents() {
        viewModelScope.launch { emitSideEffect(SkeletonNavigation.BackToComponents) }
    }

    private fun setScreenState(screenState: SkeletonState.ScreenState) {
        viewModelScope.launch { updateState { it.withScreenState(screenState) } }
    }
}
