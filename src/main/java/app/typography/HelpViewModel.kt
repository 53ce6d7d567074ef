package app.typography

import androidx.compose.material.Typography

/**
 * Turns a set of design-system text styles into a Material typography, so Material text slots can
 * show them: headings from the titles, overline from the label.
 */
object HelpViewModel {
    fun toMaterialTypography(overrides: TypographyOverrides): Typography = Typography(
        h1 = overrides.title0,
        h2 = overrides.title1,
        h3 = overrides.title2,
        h4 = overrides.title3,
        h5 = overrides.title4,
        h6 = overrides.title4,
        subtitle1 = overrides.subtitle1,
        subtitle2 = overrides.subtitle2,
        body1 = overrides.body1,
        body2 = overrides.body2,
        button = overrides.subtitle2,
        caption = overrides.caption,
        overline = overrides.label,
    )
}
