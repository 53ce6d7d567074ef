/*
 * Events the buttons screen can raise, as a sealed hierarchy so that a `when` over them can cover
 * every case. Each event carries the value the user picked, or nothing for plain clicks.
 */
package app.viewmodel

import ui.widgets.buttons.ButtonState2

sealed class ButtonsAction {
    data class OnButtonStateSelect(val buttonState: ButtonState2) : ButtonsAction()
    data object OnFilterButtonClick : ButtonsAction()
    data class OnBackgroundSelect(val background: ButtonsState.ButtonsBackground) : ButtonsAction()
    data class OnSubtitleSelect(val subtitle: ButtonsState.SubtitleType) : ButtonsAction()
    data object OnShowFreeTransportsClick : ButtonsAction()
    data object OnHideFreeTransportsClick : ButtonsAction()
    data object OnButtonClick : ButtonsAction()
    data object OnBackClick : ButtonsAction()
    /**
     * The index of the selected radio option, matching `ButtonsState.selectedRadioIndex`.
     */
    data class OnRadioSelect(val index: Int) : ButtonsAction()
    /**
     * Each switch has its own event carrying its new checked value.
     */
    data class OnSwitchOneChanged(val isSelected: Boolean) : ButtonsAction()
    data class OnSwitchTwoChanged(val isSelected: Boolean) : ButtonsAction()
    data class OnSwitchThreeChanged(val isSelected: Boolean) : ButtonsAction()
}
