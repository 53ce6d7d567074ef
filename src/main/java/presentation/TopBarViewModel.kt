package presentation

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The top bar demo of the debug menu: the chips choose the bar variant and size; back and the bar's
 * action are passed on as effects.
 */
class TopBarViewModel : BaseViewModel<TopBarState, TopBarEffect, TopBarEvent>(TopBarState()) {

    override fun onEvent(event: TopBarEvent) {
        viewModelScope.launch {
            when (event) {
                TopBarEvent.BackPressed -> emitSideEffect(TopBarEffect.BackAction)
                TopBarEvent.ActionPressed -> emitSideEffect(TopBarEffect.CheckCyviRioStatus)
                is TopBarEvent.TabSelected -> updateState { copy(tab = event.tab) }
                is TopBarEvent.SubTabSelected -> updateState { copy(size = event.size) }
            }
        }
    }
}
