/*
 * Makes an activity window draw edge to edge and colors its status and navigation bars from design
 * color tokens and the SDK's screen mode. It then sets light or dark bar icons from each color's
 * luminance. The public Activity extensions resolve colors against the decor view and pass them to
 * applyBarColors, which branches by API level. A separate View extension pads a view's bottom by
 * the keyboard or system bar inset plus a fixed extra.
 */
package ui.systembars

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.payment.model4.ScreenMode
import ru.telvolin.paysdk.PaySdk
import theme3.resolveViewColor
import design.tokens.ColorToken
import androidx.core.graphics.ColorUtils

/**
 * Unlike applySystemBarsColor, this also turns on edge-to-edge drawing and always uses the modal
 * background token for the navigation bar.
 */
fun Activity.applyTransparentSystemBars() {
    val localWindow = window

    // Content now draws behind the bars, so a transparent status bar shows the content beneath it.
    WindowCompat.setDecorFitsSystemWindows(localWindow, false)

    val statusBarColor = localWindow.decorView.resolveStatusBarColor()

    val navigationBarColor = localWindow.decorView.resolveTokenColor(ColorToken.BACKGROUND_MODAL)

    localWindow.applyBarColors(statusBarColor, navigationBarColor)
}

/**
 * Transparent counts as light, as does
 * anything above 0.5.
 */
private fun Int.isLightColor(): Boolean {
    // TRANSPARENT is 0, whose RGB is black, so luminance alone would rate it dark.
    if (this == Color.TRANSPARENT) {
        return true
    }

    // Luminance runs from 0 to 1; for example, white gives 1.0 (light) and mid gray 0x808080 gives
    // about 0.22 (dark).
    val luminance = ColorUtils.calculateLuminance(this)

    return luminance > 0.5
}

/**
 * Leaves decor fitting as it is; the caller picks the navigation token, which defaults to the
 * modal background.
 */
fun Activity.applySystemBarsColor(
    navigationBarColorToken: ColorToken = ColorToken.BACKGROUND_MODAL,
) {
    val localWindow = window

    val localStatusBarColor = localWindow.decorView.resolveStatusBarColor()
    val localNavigationBarColor = localWindow.decorView.resolveTokenColor(navigationBarColorToken)
    localWindow.applyBarColors(localStatusBarColor, localNavigationBarColor)
}

/**
 * Below API 26 every token resolves to BLACK.
 */
private fun View.resolveTokenColor(colorToken: ColorToken): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.resolveViewColor(colorToken)
    } else {
        Color.BLACK
    }

/**
 * TOP and DYNAMIC leave the status bar transparent so content shows through, while FULL_SCREEN
 * paints it with the modal background.
 */
private fun View.resolveStatusBarColor(): Int {
    return when (PaySdk.getScreenMode()) {
        ScreenMode.TOP,
        ScreenMode.DYNAMIC -> Color.TRANSPARENT

        ScreenMode.FULL_SCREEN -> resolveViewColor(ColorToken.BACKGROUND_MODAL)
    }
}

/**
 * Recolors only the navigation bar; its icon appearance is set only on API 26+, where a light
 * navigation bar exists.
 */
fun Activity.applyNavigationBarColor(token: ColorToken) {
    val localWindow = window
    val color = localWindow.decorView.resolveTokenColor(token)

    localWindow.setNavigationBarColor(color)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val controller = WindowInsetsControllerCompat(localWindow, localWindow.decorView)
        controller.isAppearanceLightNavigationBars = color.isLightColor()
    }
}

/**
 * paddingBottom is added on top of the inset. Below API 35 no listener is installed and the
 * padding stays as it is.
 */
fun View.applyBottomInsetPadding(
    paddingBottom: Int,
) {
    if (Build.VERSION.SDK_INT >= 35) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            applyInsetsPadding(paddingBottom, v, insets)
        }
    }
}

/**
 * Sets the bottom padding outright rather than adding to the current value, so repeated inset
 * passes don't pile up.
 */
private fun applyInsetsPadding(
    paddingBottom: Int,
    v: View,
    insets: WindowInsetsCompat,
): WindowInsetsCompat {
    val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

    // Uses the keyboard inset while it is positive, otherwise the system bar inset; the two are
    // never summed. For example, with an extra of 16, an IME of 800 gives 816, and a hidden IME
    // with bars of 48 gives 64.
    val bottomPadding = bottomInsets.bottom.takeIf { it > 0 } ?: systemInsets.bottom

    v.setPadding(
        v.paddingLeft,
        v.paddingTop,
        v.paddingRight,
        bottomPadding + paddingBottom,
    )

    // Returned unconsumed, so child views still receive the insets.
    return insets
}

/**
 * Silences error-level deprecation reports for the window bar setters used below.
 */
@Suppress("DEPRECATION_ERROR")
private fun Window.applyBarColors(localStatusBarColor: Int, localNavigationBarColor: Int) {
    when {
        // On API 35+ the status bar color is never written; only its icon appearance is set.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> {
            navigationBarColor = localNavigationBarColor
            // Stops the system from drawing a scrim, so the navigation bar shows exactly the
            // resolved color.
            isNavigationBarContrastEnforced = false

            val controller = WindowInsetsControllerCompat(this, decorView)
            // isLightColor rates a transparent bar as light, so the FULL_SCREEN check is what
            // keeps light icons in TOP and DYNAMIC modes.
            controller.isAppearanceLightStatusBars = (
                localStatusBarColor.isLightColor() &&
                        PaySdk.getScreenMode() == ScreenMode.FULL_SCREEN
            )
            controller.isAppearanceLightNavigationBars = localNavigationBarColor.isLightColor()
        }

        else -> {
            statusBarColor = localStatusBarColor
            navigationBarColor = localNavigationBarColor

            // On API 29+ the status bar gets no scrim, keeping a transparent bar clear, while the
            // navigation bar may get one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = true
            }

            val controller = WindowInsetsControllerCompat(this, decorView)
            controller.isAppearanceLightStatusBars = (
                localStatusBarColor.isLightColor() &&
                        PaySdk.getScreenMode() == ScreenMode.FULL_SCREEN
            )

            // Below API 26 resolveTokenColor gives BLACK, so the navigation icons keep their
            // default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                controller.isAppearanceLightNavigationBars = localNavigationBarColor.isLightColor()
            }
        }
    }
}
