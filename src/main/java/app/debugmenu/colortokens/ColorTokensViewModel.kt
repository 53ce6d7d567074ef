package app.debugmenu.colortokens

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The colour tokens demo of the debug menu: a chip shows its group's tokens; back is passed on as an
 * effect.
 */
class ColorTokensViewModel :
    BaseViewModel<ColorTokensState, ColorTokensSideEffect, ColorTokensEvent>(ColorTokensState()) {

    /** The name the screen sends its events by. */
    fun dispatch(event: ColorTokensEvent) = onEvent(event)

    override fun onEvent(event: ColorTokensEvent) {
        viewModelScope.launch {
            when (event) {
                ColorTokensEvent.Back -> emitSideEffect(ColorTokensSideEffect.PopBack)
                is ColorTokensEvent.NameInput -> updateState { copy(selectedGroup = event.name) }
            }
        }
    }
}
