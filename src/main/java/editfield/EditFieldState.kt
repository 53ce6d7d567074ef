/*
 * Screen state for editing one field, starting with empty text and submit disabled.
 */
package editfield

import app.profile.routing.EditField

import androidx.compose.ui.text.input.TextFieldValue

data class EditFieldState(
    val fieldToEdit: EditField,
    val value: TextFieldValue = TextFieldValue(""),
    val isSubmitButtonEnabled: Boolean = false,
    val isJet: Boolean = false
)
