/*
 * Describes one color sample by its name, caption and list of colors.
 */
package app.design.colors

import androidx.compose.ui.graphics.Color

public data class ColorToken(
    val name: String,
    val caption: String,
    val colors: List<Color>
)
