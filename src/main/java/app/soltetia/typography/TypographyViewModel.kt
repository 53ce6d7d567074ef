/*
 * Drives the typography screen. On creation it fills the chips with ScreenSize labels. A chip
 * click updates the selection, and back emits Finish.
 */
package app.soltetia.typography

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ui.typography.ScreenSize

class TypographyViewModel :
    BaseViewModel<TypographyState, TypographyEffect, TypographyEvent>(TypographyState()) {

    init {
        // The chips start empty and are filled in a coroutine, so an early observer can see a
        // state with no chips.
        viewModelScope.launch {
            val chips = ScreenSize.values().map { it.label }
            updateState { it.copy(chips = chips) }
        }
    }

    override fun onEvent(event: TypographyEvent) {
        when (event) {
            TypographyEvent.OnBackClicked -> sendFinish()
            is TypographyEvent.OnChipClicked -> selectChip(event.sizeTitle)
        }
    }

    /**
     * The title is stored as given and is not checked against the chip list.
     */
    private fun selectChip(sizeTitle: String) {
        viewModelScope.launch {
            updateState { it.copy(selectedChip = sizeTitle) }
        }
    }

    private fun sendFinish() {
        viewModelScope.launch { emitSideEffect(TypographyEffect.Finish) }
    }
}
