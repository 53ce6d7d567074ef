package shadow

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import debugmenu.shadow.ShadowAction
import debugmenu.shadow.ShadowState
import kotlinx.coroutines.launch

/**
 * Keeps the chip selection of the shadow debug screen; back is passed on as an effect.
 */
class ShadowViewModel : BaseViewModel<ShadowState, ShadowEffect, ShadowAction>(ShadowState()) {

    fun onAction(action: ShadowAction) {
        viewModelScope.launch {
            when (action) {
                ShadowAction.Dismiss -> emitSideEffect(ShadowEffect.Back)
                is ShadowAction.ShapeSelected -> updateState { copy(shape = action.shape) }
                is ShadowAction.ColorSelected -> updateState { copy(type = action.type) }
            }
        }
    }
}
