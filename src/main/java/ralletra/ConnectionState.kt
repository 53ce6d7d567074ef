/*
 * Models the steps of the connection flow as a sealed set of states, so a when over them must
 * cover every case. The user-data step keeps editable text fields, while the code step holds iin
 * and phone number as plain strings.
 */
package ralletra

import androidx.compose.ui.text.input.TextFieldValue

import app.ui.topbar.ProcessingState

import ui.widgets.buttons.ButtonState2

public sealed interface ConnectionState {
    public data class InputUserData(
        val iin: TextFieldValue = TextFieldValue(),
        val phoneNumber: TextFieldValue = TextFieldValue(),
        val buttonState: ButtonState2 = ButtonState2.MUTED,
    ) : ConnectionState

    /**
     * charactersCount has no default, so it must be supplied whenever this step is built;
     * resendTime is null unless a value is set.
     */
    public data class InputCode(
        val iin: String,
        val phoneNumber: String,
        val code: TextFieldValue = TextFieldValue(),
        val charactersCount: Int,
        val resendTime: String? = null,
    ) : ConnectionState

    /**
     * titleResId is always required, while subTitleResId may be null.
     */
    public data class Result2(
        val loaderState: ProcessingState,
        val titleResId: Int,
        val subTitleResId: Int?,
    ) : ConnectionState

    public data class Error(val message: String?) : ConnectionState
}
