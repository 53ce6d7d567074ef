/*
 * Screen state: which user field is being edited, and the button's state, muted by default.
 */
package app.editfield.mvi

import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField
import ui.widgets.buttons.ButtonState2

data class EditFieldState(
    val fieldType: UserField,
    val buttonState: ButtonState2 = ButtonState2.MUTED,
)
