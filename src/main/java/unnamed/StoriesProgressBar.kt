/*
 * Draws one row of story progress segments that share the width equally. Segments before
 * currentIndex are full, the current one shows the value held in progress, and later ones are
 * empty.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun StoriesProgressBar(
    count: Int,
    currentIndex: Int,
    progress: MutableState<Float>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = DesignSystem.dimensions.spacing.large, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (index in 0 until count) {
            // Example: with count = 3, currentIndex = 1 and progress 0.4, the fill fractions are
            // 1, 0.4 and 0. Reading progress.value here makes the bar recompose when it changes.
            val fillFraction = when {
                index == currentIndex -> progress.value
                index < currentIndex -> 1f
                else -> 0f
            }

            // weight(1f) gives every segment an equal share of the width. RoundedCornerShape(50)
            // makes a pill-shaped track at 40% white alpha.
            Row(
                modifier = Modifier
                    .height(DesignSystem.dimensions.sizes.progressBarHeight)
                    .clip(RoundedCornerShape(50))
                    .weight(1f)
                    .background(Color.White.copy(alpha = 0.4f)),
            ) {
                // Заполнение сегмента
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fillFraction)
                        .fillMaxHeight()
                        .background(Color.White),
                )
            }

            // Spacers go only between segments, so count segments get count − 1 gaps.
            if (index != count - 1) {
                Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.small))
            }
        }
    }
}
