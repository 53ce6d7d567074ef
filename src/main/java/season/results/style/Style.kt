/*
 * Holds the season results screens' sizes, typography and colours for one screen-width class.
 * ProvideStyle picks a ScreenTypographyPresets build from the screen's width in dp and publishes
 * it through LocalStyle. The views then read LocalStyle.current and use its dimen aliases,
 * typography and colors. Colors has defaults, so the presets need only supply sizes and type.
 */
package season.results.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.obderex.ScreenTypographyPresets

/** The season results screens' sizes, type and colours for one screen width (ScreenTypographyPresets). */
data class Style(
    val screenWidth: ScreenWidth,
    val dimen: Dimens,
    val typography: ScreenTypographyPresets.Typography,
    val colors: Colors = Colors(),
) {
    /**
     * minWidthDp is each class's lower bound. SW320 uses 0 so it matches any width, and
     * ProvideStyle tests the classes widest first.
     */
    enum class ScreenWidth(val minWidthDp: Int) { SW320(0), SW375(375), SW390(390), SW414(414) }

    /** The presets' sizes, read by the views under the names of the places they size. */
    data class Dimens(
        val rewardDefaultBadgeTopPadding: Dp,
        val rewardDefaultBadgeSize: Dp,
        val rewardPromoBadgeTopPadding: Dp,
        val rewardPromoBadgeHorizontalPadding: Dp,
        val rewardShadowTopPadding: Dp,
        val rewardSubtitleTopPadding: Dp,
        val rewardBodyTopPadding: Dp,
        val rewardShadowHorizontalPadding: Dp,
        val loadingIndicatorSize: Dp,
        val rewardContentTopPadding: Dp,
        val loaderStrokeWidth: Dp = 4.dp,
    ) {
        /**
         * These aliases rename preset fields for the views. The mapping does not follow the names
         * one to one: titleTopPadding reads rewardContentTopPadding, and bodyTopPadding reads
         * rewardSubtitleTopPadding.
         */
        val badgeTopPadding get() = rewardDefaultBadgeTopPadding
        val badgeSize get() = rewardDefaultBadgeSize
        val verticalPadding get() = rewardPromoBadgeTopPadding
        val horizontalPadding get() = rewardPromoBadgeHorizontalPadding
        val imageTopPadding get() = rewardShadowTopPadding
        val imageHorizontalPadding get() = rewardShadowHorizontalPadding
        val contentTopPadding get() = rewardBodyTopPadding
        val bodyTopPadding get() = rewardSubtitleTopPadding
        val titleTopPadding get() = rewardContentTopPadding
        val loaderSize get() = loadingIndicatorSize
    }

    data class Colors(
        val screenBackground: Color = Color.DarkGray,
        val background: Color = Color(0xFF4A25B8),
        val content: Color = Color.White,
        val text: Color = Color.White,
        val button: Color = Color(0xFF804AFF),
    )
}

/**
 * Defaults to the 375 preset, so a read outside ProvideStyle still gets a style. Being static, a
 * change of the provided value recomposes all content under the provider.
 */
val LocalStyle = staticCompositionLocalOf { ScreenTypographyPresets.buildSw375() }

/** Gives the content the preset of the widest width class the screen reaches. */
@Composable
fun ProvideStyle(content: @Composable () -> Unit) {
    val width = LocalConfiguration.current.screenWidthDp
    // Checked from widest down. A 400dp screen fails 414, meets 390 and gets the Sw390 preset.
    // Anything under 375 gets Sw320.
    val style = when {
        width >= Style.ScreenWidth.SW414.minWidthDp -> ScreenTypographyPresets.buildSw414()
        width >= Style.ScreenWidth.SW390.minWidthDp -> ScreenTypographyPresets.buildSw390()
        width >= Style.ScreenWidth.SW375.minWidthDp -> ScreenTypographyPresets.buildSw375()
        else -> ScreenTypographyPresets.buildSw320()
    }
    CompositionLocalProvider(LocalStyle provides style, content = content)
}
