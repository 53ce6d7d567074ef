/*
 * Restores system bar colors when a DisposableEffect leaves composition; SystemBarsConfiguration
 * returns it with the dispose colors it was given when the effect started.
 */
package ui.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

internal class SystemBarsDisposable(
    val statusBarColor: Color?,
    val navBarColor: Color?,
    val systemUiController: SystemUiController,
    val darkIcons: Boolean,
    val navBarContrastEnforced: Boolean,
    val modifyColor: (Color) -> Color,
) : DisposableEffectResult {
    override fun dispose() {
        // A null color skips that bar and leaves its current color in place; both bars share one
        // dark-icon flag.
        statusBarColor?.let { systemUiController.setStatusBarColor(it, darkIcons) }
        navBarColor?.let { systemUiController.setNavigationBarColor(it, darkIcons, navBarContrastEnforced, modifyColor) }
    }
}
