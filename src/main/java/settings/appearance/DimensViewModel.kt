package settings.appearance

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The dimensions demo of the debug menu: chips choose the group and the value each preview takes;
 * back returns to the debug menu.
 */
class DimensViewModel : BaseViewModel<CustomizeOption, DebugMenuEvent, ThemeEvent>(CustomizeOption()) {

    /** The name the screen sends its events by. */
    fun onAction(action: ThemeEvent) = onEvent(action)

    override fun onEvent(event: ThemeEvent) {
        viewModelScope.launch {
            when (event) {
                ThemeEvent.OnBackClick -> emitSideEffect(DebugMenuEvent.BackToDebugMenu)
                is ThemeEvent.OnGroupSelect -> updateState { copy(selectedGroup = event.group) }
                is ThemeEvent.OnRadiusSelect -> updateState { copy(selectedRadius = event.radius.value) }
                is ThemeEvent.OnSizeSelect -> updateState { copy(selectedSize = event.size.value) }
                is ThemeEvent.OnSpaceSelect -> updateState { copy(selectedSpace = event.space.value) }
            }
        }
    }
}
