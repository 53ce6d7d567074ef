/*
 * Draws horizontal progress bars in legacy palette colors. DefaultLinearProgressBar checks whether
 * the segment count lies between minSegments and maxSegments. If it does,
 * SegmentedLinearProgressBar draws a row of equal boxes; if not, a continuous Material3
 * LinearProgressIndicator is drawn instead. ProgressBars.ProgressBar is a separate design: a
 * shadowed, fully rounded track with an inner fill sized by a clamped fraction.
 */
package theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.palette.LegacyPalette

@Composable
fun DefaultLinearProgressBar(
    modifier: Modifier = Modifier,
    height: Dp = 6.dp,
    filled: Int,
    segments: Int,
    segmentSpacing: Dp,
    minSegments: Int = 2,
    maxSegments: Int = 20,
    singleFillColor: Color = LegacyPalette.instance.paper,
    trackColor: Color = LegacyPalette.instance.ink,
    fillColor: Color = LegacyPalette.instance.paper,
    shape: Shape = RoundedCornerShape(2.dp)
) {
    // Segments are drawn only for a segment count within the allowed range.
    if (segments in minSegments..maxSegments) {
        SegmentedLinearProgressBar(
            modifier = modifier,
            height = height,
            filled = filled,
            segments = segments,
            segmentSpacing = segmentSpacing,
            singleFillColor = singleFillColor,
            trackColor = trackColor,
            fillColor = fillColor,
            shape = shape
        )
    } else {
        LinearProgressIndicator(
            progress = if (segments <= 0) 0f else filled.toFloat() / segments.toFloat(),
            modifier = modifier.fillMaxWidth().height(height).clip(shape),
            color = fillColor,
            trackColor = trackColor
        )
    }
}

@Composable
private fun SegmentedLinearProgressBar(
    modifier: Modifier = Modifier,
    height: Dp,
    filled: Int,
    segments: Int,
    segmentSpacing: Dp,
    singleFillColor: Color,
    trackColor: Color,
    fillColor: Color,
    shape: Shape
) {
    // If filled is zero or negative, filledRange is empty and every segment takes trackColor. If
    // filled exceeds segments, every segment is filled.
    val segmentRange = 1..segments
    val filledRange = 1..filled

    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        segmentRange.forEach { segment ->
            val segmentColor = if (segment in filledRange) fillColor else trackColor
            // A lone filled first segment gets its own color.
            val color = if (segment == 1 && filled == 1) singleFillColor else segmentColor
            // Every box has the same weight, so all segments split the row width left after the
            // spacers equally. For example, 5 segments with 4dp spacing share the full width minus
            // 16dp.
            Box(
                modifier = Modifier
                    .height(height)
                    .clip(shape)
                    .background(color)
                    .weight(0.1f)
            )
            // The spacer is skipped after the last segment, so n segments get n-1 gaps.
            if (segment != segments) {
                Spacer(modifier = Modifier.width(segmentSpacing))
            }
        }
    }
}

/** The design system's progress bars. */
object ProgressBars {

    /**
     * A rounded bar filled to progress out of progressMax (an empty maximum shows an empty bar),
     * raised by elevation; strokeWidth is the height of the fill inside the track.
     */
    @Composable
    fun ProgressBar(
        modifier: Modifier = Modifier,
        height: Dp,
        progress: Int,
        progressMax: Int,
        strokeWidth: Dp,
        elevation: Dp,
    ) {
        // Clamping keeps the fill within the track: 3 of 4 gives 0.75, 7 of 5 fills fully, and
        // negative progress shows empty.
        val fraction = if (progressMax <= 0) 0f else (progress.toFloat() / progressMax).coerceIn(0f, 1f)
        // A corner radius of half the height makes both ends fully round. The shadow and the clip
        // reuse this same shape.
        val shape = RoundedCornerShape(height / 2)
        Box(
            modifier = modifier
                .height(height)
                .shadow(elevation, shape)
                .clip(shape)
                .background(LegacyPalette.instance.ink),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(strokeWidth)
                    .background(LegacyPalette.instance.paper),
            )
        }
    }
}
