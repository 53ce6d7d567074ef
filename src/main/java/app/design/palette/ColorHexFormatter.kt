/*
 * Renders a Color as uppercase #RRGGBB, truncating each channel and dropping alpha.
 */
package app.design.palette

import androidx.compose.ui.graphics.Color

val Color.hexString: String
    get() = "#%02X%02X%02X".format(
        (red * 255).toInt(),
        (green * 255).toInt(),
        (blue * 255).toInt()
    )
