package app.mvi

import app.theme.AppColors

/**
 * Theme configuration data class for compose fragments.
 *
 * @property statusBarColorResourceId The status bar color.
 * @property navigationBarColorResourceId The navigation bar color.
 * @property windowBackgroundDrawableId The window background drawable.
 * @property isStatusBarIconsLight The flag to set the status bar icons.
 */
data class FragmentTheme(
    val statusBarColorResourceId: Int = android.R.color.white,
    val navigationBarColorResourceId: Int = android.R.color.white,
    val windowBackgroundDrawableId: Int = AppColors.defaultWindowBackground,
    val isStatusBarIconsLight: Boolean = false,
)
