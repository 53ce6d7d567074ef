package app.auth

import androidx.annotation.DrawableRes
import theme.components.ButtonState

/**
 * The welcome screen: the licence and privacy links from the links config, the logo in the
 * title, whether the GPS dialog is up, and the state of the continue button (LOADING while
 * seamless sign-in resolves its redirect).
 */
data class WelcomeUiState(
    val eulaUrl: String = "",
    val privacyUrl: String = "",
    @DrawableRes val color: Int = AppColors.color(),
    val showGpsDialog: Boolean = false,
    val buttonState: ButtonState = ButtonState.DEFAULT,
)
