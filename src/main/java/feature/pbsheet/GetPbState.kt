/*
 * Holds the bottom button's state, starting at ButtonState2.DEFAULT.
 */
package feature.pbsheet

import ui.widgets.buttons.ButtonState2

data class GetPbState(
    val buttonState: ButtonState2 = ButtonState2.DEFAULT
)
