/*
 * Turns PopUpEvent inputs into PopUpState updates and a navigation effect for the pop-up demo
 * screen. onEvent sends each event to a private handler, and each handler launches a coroutine in
 * viewModelScope. State handlers call updateState with a copy that changes only their own fields.
 * The back handler instead emits BackToComponents through emitSideEffect and leaves the state
 * alone.
 */
package popup

import androidx.lifecycle.viewModelScope
import app.config.BatteryIconResources
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ui.button.DialogIcon
import ui.button.TitleStyle

class PopUpViewModel : BaseViewModel<PopUpState, PopUpAction, PopUpEvent>(PopUpState()) {

    override fun onEvent(event: PopUpEvent) {
        when (event) {
            PopUpEvent.OnBackClick -> navigateToComponents()
            // Closing only hides the dialog, so the chosen toggles and title size are kept for the
            // next time it opens.
            PopUpEvent.OnCloseButtonClick -> resetState()

            PopUpEvent.OnPrimaryButtonClick -> showPopUpDialog()

            is PopUpEvent.OnCustomIconChange -> setCustomIconEnabled(event.isEnabled)
            is PopUpEvent.OnSecondaryButtonChange -> setSecondaryButtonEnabled(event.isEnabled)
            is PopUpEvent.OnSubtitleChange -> setSubtitleEnabled(event.isEnabled)
            is PopUpEvent.OnTitleSizeChange -> setTitleSize(event.titleSize)
        }
    }

    /**
     * Each handler returns the launched Job, which onEvent does not use.
     */
    private fun setSecondaryButtonEnabled(isEnabled: Boolean) = viewModelScope.launch {
        updateState { currentState -> currentState.copy(isSecondaryButtonEnable = isEnabled) }
    }

    private fun setSubtitleEnabled(isEnabled: Boolean) = viewModelScope.launch {
        updateState { currentState -> currentState.copy(isSubtitleEnable = isEnabled) }
    }

    private fun setTitleSize(titleSize: TitleStyle) = viewModelScope.launch {
        updateState { currentState -> currentState.copy(titleSize = titleSize) }
    }

    private fun navigateToComponents() = viewModelScope.launch {
        emitSideEffect(PopUpAction.BackToComponents)
    }

    private fun resetState() = viewModelScope.launch {
        updateState { currentState -> currentState.copy(isShowPopUpDialog = false) }
    }

    private fun setCustomIconEnabled(isEnabled: Boolean) = viewModelScope.launch {
        // The icon follows the toggle: enabled picks the battery image and disabled goes back to
        // FailedIcon.
        val icon = when (isEnabled) {
            false -> DialogIcon.FailedIcon
            true -> DialogIcon.CustomImage(BatteryIconResources.v2)
        }

        // The flag and the icon are set in one copy, so a single update changes both together.
        updateState { currentState -> currentState.copy(isCustomIconEnable = isEnabled, popUpIconState = icon) }
    }

    private fun showPopUpDialog() = viewModelScope.launch {
        updateState { currentState -> currentState.copy(isShowPopUpDialog = true) }
    }
}
