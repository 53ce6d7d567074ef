/*
 * Percent alpha to 0–255: alpha 50 gives 255*50/100 = 127.
 */
package ru.altavan.app.utils

import androidx.core.graphics.ColorUtils

fun getColorWithAlpha(color: Int, alpha: Int): Int {
    val alpha8 = 255 * alpha / 100
    return ColorUtils.setAlphaComponent(color, alpha8)
}
