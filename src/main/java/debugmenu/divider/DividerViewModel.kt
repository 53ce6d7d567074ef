package debugmenu.divider

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The dividers demo of the debug menu: back is passed on as an effect.
 */
class DividerViewModel : BaseViewModel<DividerState, DividerEffect, DividerEvent>(DividerState) {

    override fun onEvent(event: DividerEvent) {
        viewModelScope.launch {
            when (event) {
                DividerEvent.BackClick -> emitSideEffect(DividerEffect.BackAction)
            }
        }
    }
}
