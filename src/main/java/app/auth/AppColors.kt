package app.auth

import androidx.annotation.DrawableRes
import app.resources2.DrawableIds

/**
 * The brand logo set into the welcome title (WelcomeView draws it inline after the greeting).
 */
internal object AppColors {
    @DrawableRes
    fun color(): Int = DrawableIds.topBarLogo
}
