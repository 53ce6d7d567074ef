/*
 * Builds Material and Material3 typography sets from the design system's text styles.
 * getTypography passes no overrides to createTypography, so every Material slot takes the
 * design-system style, and h6 is never set, so it keeps Material's default. typographyM3 maps the
 * Material3 slots onto the same styles and ignores overrides. Every member is marked @Composable,
 * so each must be called from composition.
 */
package app.typography

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.material3.Typography as TypographyM3

object TypographyUtils {
    @Composable
    fun getTypography(): Typography {
        // A null argument makes every safe call yield null, so each slot falls through to the
        // design-system style.
        return TypographyUtils.createTypography(null)
    }

    // Each style falls back to the design system's style when no override is given
    @Composable
    fun createTypography(overrides: TypographyOverrides?) =
        Typography(
            h1 = overrides?.title0 ?: DesignSystem.typography.title0,
            h2 = overrides?.title1 ?: DesignSystem.typography.title1,
            h3 = overrides?.title2 ?: DesignSystem.typography.title2,
            h4 = overrides?.title3 ?: DesignSystem.typography.title3,
            h5 = overrides?.title4 ?: DesignSystem.typography.title4,
            subtitle1 = overrides?.subtitle1 ?: DesignSystem.typography.subtitle1,
            subtitle2 = overrides?.subtitle2 ?: DesignSystem.typography.subtitle2,
            body1 = overrides?.body1 ?: DesignSystem.typography.body1,
            body2 = overrides?.body2 ?: DesignSystem.typography.body2,
            caption = overrides?.caption ?: DesignSystem.typography.caption,
            overline = overrides?.label ?: DesignSystem.typography.label,
        )

    /**
     * Starts from a default Material3 set and replaces all fifteen slots: title0 fills four
     * display and headline slots, and label fills three of the smaller slots.
     */
    val typographyM3: TypographyM3
        /**
         * With a custom getter and no backing field, a new Typography is built on every read.
         */
        @Composable
        get() = TypographyM3().copy(
            displayLarge = DesignSystem.typography.title0,
            displayMedium = DesignSystem.typography.title0,
            displaySmall = DesignSystem.typography.title0,
            headlineLarge = DesignSystem.typography.title0,
            headlineMedium = DesignSystem.typography.title1,
            headlineSmall = DesignSystem.typography.title2,
            titleLarge = DesignSystem.typography.title2,
            titleMedium = DesignSystem.typography.body1,
            titleSmall = DesignSystem.typography.body2,
            bodyLarge = DesignSystem.typography.body1,
            bodyMedium = DesignSystem.typography.body2,
            bodySmall = DesignSystem.typography.label,
            labelLarge = DesignSystem.typography.body2,
            labelMedium = DesignSystem.typography.label,
            labelSmall = DesignSystem.typography.label,
        )
}
