/*
 * Lists the user actions the delete-account flow reacts to: closing, editing the code and
 * submitting.
 */
package app.deleteaccount

import androidx.compose.ui.text.input.TextFieldValue

sealed class DeleteAccountEvent {
    data object OnClose : DeleteAccountEvent()
    /**
     * Carries the whole field value, including selection and composition, not just text.
     */
    data class OnCodeChanged(val code: TextFieldValue) : DeleteAccountEvent()
    data object OnSubmit : DeleteAccountEvent()
}
