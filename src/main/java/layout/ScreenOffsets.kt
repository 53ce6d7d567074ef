package layout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Offsets of a screen's content that follow the screen's height.
 */
object ScreenOffsets {

    /** The top offset of a centred empty-state block: a sixth of the screen height, at least 24dp. */
    fun topOffset(screenHeightDp: Int): Dp = maxOf(24, screenHeightDp / 6).dp
}
