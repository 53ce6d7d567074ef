package ui.sheet2

import androidx.annotation.DrawableRes
import h2.l_2

data class BottomSheetTopImage(
    @DrawableRes val imageRes: Int,
    val size: l_2
)
