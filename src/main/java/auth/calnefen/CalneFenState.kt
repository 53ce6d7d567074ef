package auth.calnefen

import app.ui.topbar.ProcessingState
import ui.input.InputFieldValue
import ui.widgets.buttons.ButtonState2

/**
 * Only cpf and email are required. A new state starts with a muted button, no errors shown and CPF
 * processing hidden.
 */
data class CalneFenState(
    val cpf: InputFieldValue,
    val email: InputFieldValue,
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
)
