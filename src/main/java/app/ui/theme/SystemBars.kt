/*
 * Sets the status and navigation bar colors through the system UI controller when the composable
 * enters composition, and can restore other colors when it leaves. SystemBarsConfiguration keys a
 * DisposableEffect on the controller and hands every argument to createDisposableEffect. That
 * function applies the application colors at once and returns the disposal callback. The restore
 * step runs only when statusBarColor is non-null, and the navigation bar then falls back to that
 * same color.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import app.config.DesignSystem
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Black at 30 percent alpha; DefaultColorTransform composites it over a bar color to darken it.
 */
val ScrimColor = Color(0.0f, 0.0f, 0.0f, 0.3f)

// Blends the scrim over the given color
private val DefaultColorTransform: (Color) -> Color = { color -> ScrimColor.compositeOver(color) }

/**
 * Defaults chain: applicationNavBarColor copies applicationStatusBarColor, and navigationBarColor
 * copies statusBarColor. The effect is keyed only on systemUiController, so new colors or flags in
 * a later recomposition are not re-applied. It restarts only when a different controller instance
 * is passed.
 */
@Composable
fun SystemBarsConfiguration(
    applicationStatusBarColor: Color = DesignSystem.colors.base.systemBars,
    systemUiController: SystemUiController = rememberSystemUiController(),
    applicationNavBarColor: Color = applicationStatusBarColor,
    statusBarDarkContentEnabled: Boolean = true,
    navigationBarContrastEnforced: Boolean = true,
    statusBarColor: Color? = null,
    navigationBarColor: Color? = statusBarColor,
    transformColorForLightContent: (Color) -> Color = DefaultColorTransform
) {
    DisposableEffect(systemUiController) {
        createDisposableEffect(
            systemUiController,
            applicationStatusBarColor,
            statusBarDarkContentEnabled,
            applicationNavBarColor,
            navigationBarContrastEnforced,
            transformColorForLightContent,
            statusBarColor,
            navigationBarColor
        )
    }
}

private fun DisposableEffectScope.createDisposableEffect(
    systemUiController: SystemUiController,
    applicationStatusBarColor: Color,
    statusBarDarkContentEnabled: Boolean,
    applicationNavBarColor: Color,
    navigationBarContrastEnforced: Boolean,
    transformColorForLightContent: (Color) -> Color,
    statusBarColor: Color?,
    navigationBarColor: Color?
): DisposableEffectResult {
    // statusBarDarkContentEnabled is also passed as the dark-icons flag for the navigation bar, so
    // both bars share one icon setting.
    systemUiController.setStatusBarColor(applicationStatusBarColor, statusBarDarkContentEnabled)
    systemUiController.setNavigationBarColor(
        applicationNavBarColor,
        statusBarDarkContentEnabled,
        navigationBarContrastEnforced,
        transformColorForLightContent
    )

    // dispose runs when the composable leaves composition or the controller key changes. With a
    // null statusBarColor, the application colors simply stay in place.
    return object : DisposableEffectResult {
        override fun dispose() {
            // Restores the given colors only when a status bar color was passed
            if (statusBarColor != null) {
                systemUiController.setStatusBarColor(
                    statusBarColor,
                    statusBarDarkContentEnabled
                )
                // navigationBarColor is null here only if the caller passed null explicitly.
                // Because statusBarColor is known non-null inside this branch, it fills the gap.
                systemUiController.setNavigationBarColor(
                    navigationBarColor ?: statusBarColor,
                    statusBarDarkContentEnabled,
                    navigationBarContrastEnforced,
                    transformColorForLightContent
                )
            }
        }

    }
}
