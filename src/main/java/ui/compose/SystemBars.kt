package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.config.DesignSystem

private val scrimMapper: (Color) -> Color = ScrimColorMapper

/**
 * Applies the given status and navigation bar colors while in composition.
 * When the effect is disposed, the dispose colors are applied if they are set.
 */
@Composable
fun SystemBarsConfiguration(
    statusBarColor: Color = DesignSystem.current.colors.statusBar,
    systemUiController: SystemUiController = rememberSystemUiController(),
    navBarColor: Color = statusBarColor,
    darkIcons: Boolean = true,
    navBarContrastEnforced: Boolean = true,
    disposeStatusBarColor: Color? = null,
    disposeNavBarColor: Color? = disposeStatusBarColor,
    disposeDarkIcons: Boolean = darkIcons,
    modifyColor: (Color) -> Color = scrimMapper,
) {
    // Keyed only on the controller, so new colors passed with the same controller are not
    // reapplied until the controller changes.
    DisposableEffect(systemUiController) {
        systemUiController.setStatusBarColor(statusBarColor, darkIcons)
        systemUiController.setNavigationBarColor(navBarColor, darkIcons, navBarContrastEnforced, modifyColor)
        // Returned as the effect result; its dispose() restores the dispose colors. The nav color
        // falls back to the status color, so both null restores nothing.
        SystemBarsDisposable(
            disposeStatusBarColor,
            disposeNavBarColor,
            systemUiController,
            disposeDarkIcons,
            navBarContrastEnforced,
            modifyColor,
        )
    }
}

/**
 * Colors the status and navigation bars for the screen that calls it, again on every
 * recomposition, so colors that follow the screen state stay applied. The navigation bar takes the
 * status bar color unless given its own; each bar can have dark or light icons.
 */
@Composable
fun systemBarsConfiguration(
    statusBarColor: Color = DesignSystem.colors.background.primary,
    navigationBarColor: Color = statusBarColor,
    darkIcons: Boolean = true,
    darkStatusBarIcons: Boolean = darkIcons,
    darkNavigationBarIcons: Boolean = darkIcons,
    /** darkStatusBarIcons under the name the info landing passes it by. */
    isStatusBarDarkContent: Boolean = darkStatusBarIcons,
) {
    val systemUiController = rememberSystemUiController()
    SideEffect {
        systemUiController.setStatusBarColor(statusBarColor, isStatusBarDarkContent)
        systemUiController.setNavigationBarColor(navigationBarColor, darkNavigationBarIcons, true, scrimMapper)
    }
}

/** [systemBarsConfiguration] with its defaults, under the name the promo code screen calls. */
@Composable
fun StatusBarColorTheme() = systemBarsConfiguration()
