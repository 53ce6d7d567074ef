/*
 * Holds eleven text styles as an immutable value, named like Typography's core styles but without
 * caption2 and brandBold.
 */
package app.typography

import androidx.compose.ui.text.TextStyle

data class TypographyOverrides(
    val title0: TextStyle,
    val title1: TextStyle,
    val title2: TextStyle,
    val title3: TextStyle,
    val title4: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val label: TextStyle,
    val caption: TextStyle,
)
