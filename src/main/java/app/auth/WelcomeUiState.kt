package app.auth

import androidx.compose.ui.graphics.Color
import theme.components.ButtonState

/**
 * The welcome screen: the licence and privacy links from the links config, the colour of the
 * system bars, whether the GPS dialog is up, and the state of the continue button (LOADING while
 * seamless sign-in resolves its redirect).
 */
data class WelcomeUiState(
    val eulaUrl: String = "",
    val privacyUrl: String = "",
    val color: Color = AppColors.color(),
    val showGpsDialog: Boolean = false,
    val buttonState: ButtonState = ButtonState.DEFAULT,
)
