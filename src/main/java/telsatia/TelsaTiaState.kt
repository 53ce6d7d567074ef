/*
 * Data class holding two button states, both starting at ButtonState2.DEFAULT.
 */
package telsatia

import ui.widgets.buttons.ButtonState2

data class TelsaTiaState(
    val showNearestButtonState: ButtonState2 = ButtonState2.DEFAULT,
    val gotItButtonState: ButtonState2 = ButtonState2.DEFAULT
)
