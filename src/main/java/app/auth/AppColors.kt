package app.auth

import androidx.compose.ui.graphics.Color

/**
 * The colour of the system bars over the welcome and login screens: transparent, so the screen's
 * picture runs under them.
 */
internal object AppColors {
    fun color(): Color = Color.Transparent
}
