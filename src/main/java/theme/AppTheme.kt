/*
 * Bridges the design system into Material 3. Calling AppTheme with content installs a light colour
 * scheme built from DesignSystem colours, and the internal properties return DesignSystem tokens.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.typography.Typography

/**
 * The app's Compose theme. `AppTheme { ... }` wraps a screen so the Material components inside it
 * take the design-system colours; AppTheme.colors gives the same colour tokens as DesignSystem.
 */
object AppTheme {

    /**
     * Each property is a getter, so it reads DesignSystem again on every access instead of keeping
     * a value.
     */
    internal val colors
        get() = DesignSystem.colors
    internal val dimens
        get() = DesignSystem.dimens
    /**
     * Both dimens and dimensions return DesignSystem.dimens.
     */
    internal val dimensions
        get() = DesignSystem.dimens
    internal val shapes
        get() = DesignSystem.shapes
    internal val icons
        get() = DesignSystem.icons
    internal val images
        get() = DesignSystem.images
    internal val typography: Typography
        @Composable
        get() = DesignSystem.typography

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        val colors = DesignSystem.colors
        // Only these roles are mapped; every other role keeps the lightColorScheme default. The
        // brand accent becomes primary, so Material components that use primary take the brand
        // colour.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = colors.accents.brand,
                onPrimary = colors.button.primary.foreground,
                background = colors.background.primary,
                onBackground = colors.text.primary,
                surface = colors.background.primary,
                onSurface = colors.text.primary,
                surfaceVariant = colors.background.secondary,
                onSurfaceVariant = colors.text.secondary,
                error = colors.accents.destructive,
                outline = colors.divider.primary,
            ),
            content = content,
        )
    }
}
