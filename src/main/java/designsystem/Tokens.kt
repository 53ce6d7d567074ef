/*
 * Groups fixed design values as nested token objects: colours, sizes, spacings, a radius and text
 * styles. The colours are wrapped in State and copied from DesignSystem once, when the token
 * objects are first built, so later changes to DesignSystem do not reach them. The text styles are
 * read again on each access, through composable getters. Some names recur with equal values in
 * different groups, yet each value is independent of the others.
 */
package designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/** The design tokens the Belverex landing reads, on the app's design-system values. */
object Tokens {
    val colors = ColorTokens()
    class ColorTokens {
        // Exposed as read-only State; the value is copied once when ColorTokens is constructed.
        val strongColor: State<Color> = mutableStateOf(DesignSystem.colors.text.primary)
        val warning: State<Color> = mutableStateOf(DesignSystem.colors.accent.warning)
    }

    val shapes = ShapeTokens()
    class ShapeTokens {
        val size = SizeTokens()
        class SizeTokens {
            val borderSize24: Dp = 24.dp
            val sizeXS: Dp = 16.dp
        }
        val spacing = SpacingTokens()
        class SpacingTokens {
            val borderSize2: Dp = 2.dp
            val borderSize8: Dp = 8.dp
            val borderSize12: Dp = 12.dp
            val borderSize16: Dp = 16.dp
            // paddingXXS equals borderSize2 and paddingS equals borderSize8, but they are separate
            // values, so changing one leaves the other as it was.
            val paddingXXS: Dp = 2.dp
            val paddingXS: Dp = 4.dp
            val paddingS: Dp = 8.dp
        }
        val radius = RadiusTokens()
        class RadiusTokens {
            // This is a separate 8.dp from spacing.borderSize8, even though it has the same name.
            val borderSize8: Dp = 8.dp
        }
    }

    val typography = TypographyTokens()
    class TypographyTokens {
        // These getters can only be read from composable code, and each access goes back to
        // DesignSystem rather than keeping a copy.
        val bodyL: TextStyle @Composable get() = DesignSystem.typography.bodyLarge
        val h2Medium: TextStyle @Composable get() = DesignSystem.typography.h2
    }
}
