/*
 * User actions and input changes that the screen reports. Text events carry the whole
 * TextFieldValue, so cursor and selection travel with the text. OnOpenPdfUrl carries its URL, and
 * the remaining events carry no data.
 */
package ralletra

import androidx.compose.ui.text.input.TextFieldValue

public sealed interface ViewEvent {
    public data object OnVerificationCompleted : ViewEvent

    public data class OnIinInputChanged(val iin: TextFieldValue) : ViewEvent

    public data class OnPhoneNumberInputChanged(val phoneNumber: TextFieldValue) : ViewEvent

    public data class OnCodeChanged(val textValue: TextFieldValue) : ViewEvent

    public data object OnFetchData : ViewEvent

    public data object OnResendCodeClick : ViewEvent

    public data object OnGetCodeButtonClick : ViewEvent

    public data class OnOpenPdfUrl(val url: String) : ViewEvent

    public data object OnHelpClick : ViewEvent

    public data object OnNavigateBack : ViewEvent
}
