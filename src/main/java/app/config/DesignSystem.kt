/*
 * Holds the app's design token groups in one shared object, each group created once when the
 * object is first used. Many properties are getters that return an existing group or a part of
 * one, so several names read the same instance. The typography getters are composable because they
 * read LocalContext.current, so they can only be read during composition.
 */
package app.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.design.dimens.DimensTokens
import app.design.elevation.ElevationTokens
import app.design.icon.IconTokens
import app.design.palette.Colors
import app.design.shape.ShapeTokens
import app.design.spacing.SpacingTokens
import app.typography.Typography

object DesignSystem {
    val colors = Colors()
    val shapes = ShapeTokens()
    val spacing = SpacingTokens()
    val icons = IconTokens()
    val elevations = ElevationTokens()
    val dimens = DimensTokens()

    // Other names callers read the same token groups under
    val dimensions get() = dimens
    val spacings get() = dimens
    val sizes get() = dimens
    val corners get() = shapes
    val cornerShapes get() = shapes
    val shapeStyles get() = shapes
    val textColors get() = colors.text
    val paddings get() = dimens.paddings
    val radius get() = dimens.radius
    val current get() = CurrentGroup
    val instance get() = this
    val theme = ThemeGroup()
    val drawables = DrawableGroup()
    val images get() = drawables
    val resources get() = drawables
    val Default = DefaultGroup()
    val palette = PaletteGroup()
    val selector = SelectorGroup()
    val components = ComponentsGroup()
    val iconSizes = IconSizesGroup()
    val componentSizes = ComponentSizesGroup()
    val stroke get() = dimens.border
    val shapeTokens = ShapeTokensGroup()
    val outlines get() = shapes
    val iconography get() = drawables.icons
    val system: Typography
        @Composable get() = typography
    val text: Typography
        @Composable get() = typography
    val currentTypography: Typography
        @Composable get() = typography

    /**
     * Builds a new Typography from the current context on every read rather than caching it;
     * system, text and currentTypography all return this same result.
     */
    val typography: Typography
        @Composable
        @JvmName("getTypography")
        get() = Typography(LocalContext.current)

    /**
     * The CurrentColors instance is created once and shared through DesignSystem.current.
     */
    object CurrentGroup {
        val colors = CurrentColors()
    }
}
