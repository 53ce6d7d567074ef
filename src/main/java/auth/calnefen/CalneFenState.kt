package auth.calnefen

import app.ui.topbar.ProcessingState
import androidx.compose.ui.text.input.TextFieldValue
import ui.widgets.buttons.ButtonState2

/**
 * Only cpf and email are required. A new state starts with a muted button, no errors shown and CPF
 * processing hidden.
 */
data class CalneFenState(
    val cpf: TextFieldValue,
    val email: TextFieldValue,
    val isSkipButtonVisible: Boolean = false,
    val isBackNavigationAllowed: Boolean = true,
    val isEmailRequired: Boolean = true,
    val buttonState: ButtonState2 = ButtonState2.MUTED,
    val isCpfErrorVisible: Boolean = false,
    val isEmailErrorVisible: Boolean = false,
    val processingLoaderState: ProcessingState = ProcessingState.Loading,
    val isCpfProcessingVisible: Boolean = false,
    val processingSubtitle: String? = null,
    val usageConditionsUrl: String? = null,
    val personalDataUrl: String? = null,
) {
    /** The e-mail field is shown where the e-mail is asked for. */
    val isEmailFieldVisible: Boolean get() = isEmailRequired

    /** The CPF is being checked (the processing overlay shows its loader). */
    val isLoading: Boolean get() = isCpfProcessingVisible && processingLoaderState == ProcessingState.Loading
}
