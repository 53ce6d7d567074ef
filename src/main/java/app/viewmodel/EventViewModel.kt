/*
 * Turns each ButtonsAction from the screen into either a one-time ButtonsNavigation side effect or
 * an updated ButtonsState. onEvent picks a private handler, and each handler launches a coroutine
 * in viewModelScope, so the work ends when the ViewModel is cleared. State handlers pass a lambda
 * to updateState that copies the state with one field changed, which leaves every other field as
 * it was.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ui.widgets.buttons.ButtonState2

/**
 * The state starts from the default values of ButtonsState().
 */
class EventViewModel :
    BaseViewModel<ButtonsState, ButtonsNavigation, ButtonsAction>(ButtonsState()) {

    /**
     * Runs on OnButtonClick and only emits ShowButtonClickToast; it does not touch the state.
     */
    private fun requestClose() {
        viewModelScope.launch {
            emitSideEffect(ButtonsNavigation.ShowButtonClickToast)
        }

    }

    /**
     * Runs on OnBackClick and only emits BackToComponents, with no state change.
     */
    private fun requestRefresh() {
        viewModelScope.launch {
            emitSideEffect(ButtonsNavigation.BackToComponents)
        }
    }

    override fun onEvent(event: ButtonsAction) {
        // Each branch only starts a coroutine and returns, so onEvent never suspends the caller.
        when (event) {
            ButtonsAction.OnButtonClick -> requestClose()
            is ButtonsAction.OnButtonStateSelect -> setSelectedItem(event.buttonState)
            ButtonsAction.OnFilterButtonClick -> toggleFlag()
            ButtonsAction.OnHideFreeTransportsClick -> clearFlag()
            ButtonsAction.OnShowFreeTransportsClick -> enableFlag()
            ButtonsAction.OnBackClick -> requestRefresh()
            is ButtonsAction.OnBackgroundSelect -> setPendingAction(event.background)
            is ButtonsAction.OnRadioSelect -> setCount(event.index)
            is ButtonsAction.OnSwitchOneChanged -> setVisible(event.isSelected)
            is ButtonsAction.OnSwitchTwoChanged -> setExpanded(event.isSelected)
            is ButtonsAction.OnSwitchThreeChanged -> setSelected(event.isSelected)
            is ButtonsAction.OnSubtitleSelect -> setMode(event.subtitle)
        }
    }

    private fun setSelectedItem(buttonState: ButtonState2) {
        viewModelScope.launch {
            updateState {
                copy(buttonState = buttonState)
            }
        }
    }

    /**
     * The new value comes from the lambda's receiver state, so false becomes true and a second
     * click sets it back to false.
     */
    private fun toggleFlag() {
        viewModelScope.launch {
            updateState { copy(isFilterButtonActive = !isFilterButtonActive) }
        }
    }

    /**
     * Show always writes true and Hide always writes false, so repeating either click leaves
     * isFreeTransportVisible as it is.
     */
    private fun enableFlag() {
        viewModelScope.launch {
            updateState { copy(isFreeTransportVisible = true) }
        }
    }

    private fun clearFlag() {
        viewModelScope.launch {
            updateState { copy(isFreeTransportVisible = false) }
        }
    }

    private fun setPendingAction(background: ButtonsState.ButtonsBackground) {
        viewModelScope.launch {
            updateState { copy(background = background) }
        }
    }

    /**
     * The radio index is stored as given, with no range check here.
     */
    private fun setCount(index: Int) {
        viewModelScope.launch {
            updateState { copy(selectedRadioIndex = index) }
        }
    }

    private fun setVisible(visible: Boolean) {
        viewModelScope.launch {
            updateState { copy(isSwitchOneSelected = visible) }
        }
    }

    /**
     * Each of the three switch setters writes the Boolean it is given rather than flipping the old
     * value.
     */
    private fun setSelected(selected: Boolean) {
        viewModelScope.launch {
            updateState { copy(isSwitchThreeSelected = selected) }
        }
    }

    private fun setExpanded(expanded: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(isSwitchTwoSelected = expanded)
            }
        }
    }

    private fun setMode(mode: ButtonsState.SubtitleType) {
        viewModelScope.launch {
            updateState { copy(subtitle = mode) }
        }
    }

}
