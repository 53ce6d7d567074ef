package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem
import app.typography.Typography

/**
 * The design system under the names the order history's price page reads: colours, spacing,
 * sizes and typography of DesignSystem.
 */
object CogniviaTheme {
    val ubColors get() = DesignSystem.colors

    val ubDesignSystem = UbDesignSystem

    val ubTypography: Typography
        @Composable get() = DesignSystem.typography

    object UbDesignSystem {
        val spacing get() = DesignSystem.spacing
        val sizes = Sizes

        object Sizes {
            val medium: Dp get() = DesignSystem.spacing.medium
            val large: Dp get() = DesignSystem.spacing.large
        }
    }
}
