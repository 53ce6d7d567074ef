package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * A horizontal bar filled to value out of maxValue (clamped to 0..1; an empty maximum shows an
 * empty bar), on the divider colour as its track.
 */
@Composable
fun ProgressBar(
    modifier: Modifier = Modifier,
    value: Int,
    maxValue: Int,
    cornerRadius: Dp = 4.dp,
    height: Dp = 4.dp,
) {
    val fraction = if (maxValue <= 0) 0f else (value.toFloat() / maxValue).coerceIn(0f, 1f)
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(DesignSystem.colors.stroke.divider, shape),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction)
                .fillMaxHeight()
                .background(DesignSystem.colors.base.accent, shape),
        )
    }
}
