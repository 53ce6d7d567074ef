package app.ui.events

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The design-system components list of the debug menu. The list holds no state; each tap is passed on
 * as the navigation effect of the same name, which the host turns into the demo it opens.
 */
class NewsViewModel : BaseViewModel<Unit, UiEvent, UiEvent>(Unit) {

    override fun onEvent(event: UiEvent) {
        viewModelScope.launch { emitSideEffect(event) }
    }
}
