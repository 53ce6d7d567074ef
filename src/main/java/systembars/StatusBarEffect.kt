/*
 * Colours the hosting activity's status and navigation bars after every successful composition,
 * and picks dark or light bar icons from each colour's transparency and luminance.
 */
package systembars

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Colours the status and navigation bars of the hosting activity after each composition. Dark icons
 * are used on light and transparent bars.
 */
@Composable
fun StatusBarEffect(color: Color, navigationBarColor: Color = color) {
    val view = LocalView.current
    SideEffect {
        var context = view.context
        // The view's context may be wrapped, so ContextWrapper layers are unwrapped until an
        // Activity is found. If there is none, the effect does nothing.
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        val window = (context as? Activity)?.window ?: return@SideEffect
        window.statusBarColor = color.toArgb()
        window.navigationBarColor = navigationBarColor.toArgb()
        WindowCompat.getInsetsController(window, view).apply {
            // True means dark icons. A white bar (luminance 1.0) or a fully transparent one gets
            // dark icons; a black bar (0.0) gets light ones.
            isAppearanceLightStatusBars = color.alpha == 0f || color.luminance() > 0.5f
            isAppearanceLightNavigationBars = navigationBarColor.alpha == 0f || navigationBarColor.luminance() > 0.5f
        }
    }
}
