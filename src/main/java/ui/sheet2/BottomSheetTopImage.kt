/*
 * Pairs a drawable resource id with the dp size used to display it.
 */
package ui.sheet2

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.DpSize

data class BottomSheetTopImage(
    @DrawableRes val imageRes: Int,
    val size: DpSize
)
