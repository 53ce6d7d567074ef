/*
 * Holds the delete-account screen's UI state; the defaults describe an empty code, a disabled
 * button, no loading and no error.
 */
package app.deleteaccount

import androidx.compose.ui.text.input.TextFieldValue

data class DeleteAccountState(
    val code: TextFieldValue = TextFieldValue(""),
    val isDeleteButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)
