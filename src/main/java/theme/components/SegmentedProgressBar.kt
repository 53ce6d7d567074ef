/*
 * Draws a horizontal progress bar split into total equal segments. The first completed segments
 * are in the accent colour and the rest in the divider colour.
 */
package theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/** One segment per step of [total], the first [completed] filled, [gap] apart. */
@Composable
fun SegmentedProgressBar(
    modifier: Modifier = Modifier,
    height: Dp = 4.dp,
    completed: Int,
    total: Int,
    gap: Dp = 2.dp,
) {
    // Every segment has weight 1f, so each is (full width − gap × (total − 1)) / total wide. Full
    // width 100dp with 4 segments and a 2dp gap gives 23.5dp each.
    Row(modifier = modifier.fillMaxWidth().height(height), horizontalArrangement = Arrangement.spacedBy(gap)) {
        // A total of 0 draws nothing. A completed value of total or more fills every segment, and
        // 0 or less fills none. The corner radius of height/2 makes each segment a pill: a 4dp
        // height gives a 2dp radius.
        repeat(total) { index ->
            Box(
                Modifier.weight(1f).height(height).background(
                    if (index < completed) DesignSystem.colors.accent.primary else DesignSystem.colors.stroke.divider,
                    RoundedCornerShape(height / 2),
                )
            )
        }
    }
}
