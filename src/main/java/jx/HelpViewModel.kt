package jx

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/** The low-season button's state: while hidden, the button keeps its place and takes no taps. */
data class HelpState(val isVisible: Boolean = true)

/**
 * The low-season button (CyraNoView) on the map: a tap becomes the SmsCodeViewModel side effect, on which the view
 * opens the low-season full screen (CyraNoFragment).
 */
class HelpViewModel : BaseViewModel<HelpState, AnalyticsInteractor, BindingEffect>(HelpState()) {

    fun dispatch(event: BindingEffect) = onEvent(event)

    override fun onEvent(event: BindingEffect) {
        when (event) {
            BindingEffect.OnButtonClick -> viewModelScope.launch { emitSideEffect(SmsCodeViewModel) }
        }
    }
}
