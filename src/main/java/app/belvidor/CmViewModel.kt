/*
 * Turns CmEvent values into CMState updates or a CmEffect: each change event copies the state with
 * one field replaced, and a back click emits BackToComponents. Every handler launches a coroutine
 * in viewModelScope, so pending work is cancelled when the view model is cleared.
 */
package app.belvidor

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.ui.topbar.TitleLevel
import app.ui.topbar.TopPart
import kotlinx.coroutines.launch

class CmViewModel : BaseViewModel<CMState, CmEffect, CmEvent>(CMState()) {

    override fun onEvent(event: CmEvent) {
        // The when covers every CmEvent subtype, so adding an event requires a new branch here.
        when (event) {
            is CmEvent.OnTopPartTypeChange -> setTopPartType(event.type)
            is CmEvent.OnTopPartImageTypeChange -> setTopImageType(event.type)
            is CmEvent.OnTitleStyleChange -> setTitleStyle(event.style)
            is CmEvent.OnTopPartImageSizeChange -> setTopImageSize(event.size)
            CmEvent.OnBackClick -> emitBackToComponents()
        }
    }

    private fun setTopPartType(topPartType: CMState.TopPartType) {
        viewModelScope.launch {
            // Copying from the current state inside the lambda leaves the other three fields as
            // they were.
            updateState { it.copy(topPartType = topPartType) }
        }
    }

    private fun emitBackToComponents() {
        viewModelScope.launch {
            emitSideEffect(CmEffect.BackToComponents)
        }
    }

    private fun setTitleStyle(titleStyle: TitleLevel) {
        viewModelScope.launch {
            updateState { it.copy(titleStyle = titleStyle) }
        }
    }

    private fun setTopImageSize(topImageSize: TopPart.ImageSize) {
        viewModelScope.launch {
            updateState { it.copy(topImageSize = topImageSize) }
        }
    }

    private fun setTopImageType(topImageType: TopPart.ImageShape) {
        viewModelScope.launch {
            updateState { it.copy(topImageType = topImageType) }
        }
    }
}
