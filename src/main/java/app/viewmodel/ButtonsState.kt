/*
 * An immutable snapshot of the buttons screen. Every field has a default, so `ButtonsState()`
 * gives the starting screen: all three switches on and radio index 0.
 */
package app.viewmodel

import ui.widgets.buttons.ButtonState2

data class ButtonsState(
    // Button
    val buttonState: ButtonState2 = ButtonState2.DEFAULT,
    // FilterButton
    val isFilterButtonActive: Boolean = false,
    val isFreeTransportVisible: Boolean = false,
    // Background state
    val background: ButtonsBackground = ButtonsBackground.PrimaryBackground,
    // Subtitle
    val subtitle: SubtitleType = SubtitleType.Default,
    // RadioGroup
    val selectedRadioIndex: Int = 0,
    // Switches
    val isSwitchOneSelected: Boolean = true,
    val isSwitchTwoSelected: Boolean = true,
    val isSwitchThreeSelected: Boolean = true,
) {
    /**
     * The background chosen through `OnBackgroundSelect`.
     */
    enum class ButtonsBackground {
        PrimaryBackground, SecondaryBackground
    }

    /**
     * The subtitle mode chosen through `OnSubtitleSelect`.
     */
    enum class SubtitleType {
        Default, Subtitle
    }
}
