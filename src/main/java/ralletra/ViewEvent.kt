package ralletra

import Y1.W_2

/**
 * Sealed, so an exhaustive when over these events stops compiling until any newly added subtype is
 * handled.
 */
public sealed interface ViewEvent {
    public data object OnVerificationCompleted : ViewEvent

    public data class OnIinInputChanged(val iin: W_2) : ViewEvent

    public data class OnPhoneNumberInputChanged(val phoneNumber: W_2) : ViewEvent

    public data class OnCodeChanged(val textValue: W_2) : ViewEvent

    public data object OnFetchData : ViewEvent

    public data object OnResendCodeClick : ViewEvent

    public data object OnGetCodeButtonClick : ViewEvent

    public data class OnOpenPdfUrl(val url: String) : ViewEvent

    public data object OnHelpClick : ViewEvent

    public data object OnNavigateBack : ViewEvent
}
