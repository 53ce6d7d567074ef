/*
 * Builds a linear gradient brush from six fixed colors, spaced evenly along the default diagonal.
 */
package app.ui.compose

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

fun defaultPalette() = Brush.linearGradient(
    listOf(
        Color(0xFF98D8FF),
        Color(0xFF958EFF),
        Color(0xFF9586FF),
        Color(0xFF9888FF),
        Color(0xFFB199FF),
        Color(0xFFB5A0FF)
    )
)
