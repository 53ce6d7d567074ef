package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem

/**
 * The design tokens under the names the rent-info views read (UiTheme.dp, shapes, colors, presets,
 * icons). Each one is the DesignSystem token of the same role, so these views match the rest of
 * the app.
 */
object UiTheme {

    val dp = Dimens

    object Dimens {
        val size = Size
        val spacing = Spacing
        val radius = Radius

        object Size {
            val small: Dp get() = DesignSystem.dimens.size.small
            val medium: Dp get() = DesignSystem.dimens.size.medium
            val large: Dp get() = DesignSystem.dimens.size.large
            /** The height of a full-width button. */
            val extraLarge: Dp get() = DesignSystem.dimens.buttonHeight
        }

        object Spacing {
            val small: Dp get() = DesignSystem.dimens.indents.small
            val medium: Dp get() = DesignSystem.dimens.indents.medium
            val large: Dp get() = DesignSystem.dimens.indents.large
        }

        object Radius {
            val medium: Dp get() = DesignSystem.dimens.radius.medium
        }
    }

    val shapes = Shapes

    object Shapes {
        val rounded = Rounded

        object Rounded {
            val medium: Shape get() = RoundedCornerShape(DesignSystem.dimens.radius.medium)
        }
    }

    val colors = Colors

    object Colors {
        val accent = Accent
        val surface = Surface
        val text = Text

        object Accent {
            val plus = Plus

            /** The plus (subscription) accent: a filled plus button and the text on it. */
            object Plus {
                val background: Color get() = DesignSystem.colors.background.plus
                val content: Color get() = DesignSystem.colors.buttons.plus.content
            }
        }

        object Surface {
            val card: Color get() = DesignSystem.colors.background.primary
        }

        object Text {
            val primary: Color get() = DesignSystem.colors.text.primary
        }
    }

    /** Text styles; they are built from the current context, so they are read in a composition. */
    val presets = Presets

    object Presets {
        val title: TextStyle
            @Composable get() = DesignSystem.typography.title3
        val body: TextStyle
            @Composable get() = DesignSystem.typography.body
        val caption: TextStyle
            @Composable get() = DesignSystem.typography.caption
    }

    val icons = Icons

    object Icons {
        val common = Common
        val navigation = Navigation

        object Common {
            val add: Int get() = DesignSystem.icons.outlined.add.resId
        }

        object Navigation {
            val outline = Outline

            object Outline {
                val close: Int get() = DesignSystem.icons.close
            }
        }
    }
}
