/*
 * User actions on the edit-field screen: submit or back clicks, and each text change.
 */
package editfield

import androidx.compose.ui.text.input.TextFieldValue

sealed class EditFieldEvent {

    data object OnSubmitClicked : EditFieldEvent()

    data object OnBackClicked : EditFieldEvent()

    data class OnEditFieldValueChanged(val editedValue: TextFieldValue) : EditFieldEvent()
}
