package contract

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Keeps the chip selection of the shapes debug screen; back is passed on as an effect.
 */
class ShapesViewModel : BaseViewModel<ShapesState, ShapesEffect, ShapesEvent>(ShapesState()) {

    override fun handleEvent(event: ShapesEvent) {
        viewModelScope.launch {
            when (event) {
                ShapesEvent.BackClick -> emitSideEffect(ShapesEffect.BackAction)
                is ShapesEvent.BarSelected -> updateState { copy(barShape = event.barShape) }
                is ShapesEvent.StyleSelected -> updateState { copy(cornerRadius = event.cornerRadius) }
            }
        }
    }
}
