/*
 * These are the user inputs that PopUpViewModel.onEvent turns into state changes or a navigation
 * effect.
 */
package popup

import ui.button.TitleStyle

sealed class PopUpEvent {
    data class OnTitleSizeChange(val titleSize: TitleStyle) : PopUpEvent()
    data object OnPrimaryButtonClick : PopUpEvent()
    data object OnCloseButtonClick : PopUpEvent()
    data object OnBackClick : PopUpEvent()
    /**
     * Toggle events carry the new switch value instead of asking the handler to flip the current
     * one.
     */
    data class OnSubtitleChange(val isEnabled: Boolean) : PopUpEvent()
    data class OnSecondaryButtonChange(val isEnabled: Boolean) : PopUpEvent()
    data class OnCustomIconChange(val isEnabled: Boolean) : PopUpEvent()
}
