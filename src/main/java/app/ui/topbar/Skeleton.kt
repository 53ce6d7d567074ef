/*
 * Draws loading placeholders as boxes in several shapes, each passing its shape and visibility to
 * shimmerPlaceholder. When visible, that modifier clips to the shape, fills it with the shimmer
 * colour and paints a gradient band that sweeps left to right across the screen width over and
 * over, hiding the real content. When not visible it adds nothing, so the content shows.
 */
package app.ui.topbar

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * A full-width bar whose height is size.
 */
@Composable
fun BaseSkeleton(
    visible: Boolean = true,
    shape: Shape = DesignSystem.elevations.rounded.skeleton,
    size: Dp
) {
    Box(
        modifier = Modifier
            .height(size)
            .fillMaxWidth()
            .shimmerPlaceholder(visible, shape = shape)
    )
}

/**
 * The caller's modifier comes first in the chain, so its padding or alignment applies before the
 * fixed size and shimmer.
 */
@Composable
fun BaseSkeleton(
    modifier: Modifier = Modifier,
    size: DpSize,
    visible: Boolean = true,
    shape: Shape = DesignSystem.elevations.rounded.skeleton
) {
    Box(
        modifier = modifier
            .size(size)
            .shimmerPlaceholder(visible, shape = shape)
    )
}

@Composable
fun CircleSkeleton(
    visible: Boolean = true,
    size: Dp
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(DesignSystem.elevations.circle)
            .shimmerPlaceholder(visible, shape = DesignSystem.elevations.circle)
    )
}

/** A square skeleton of side [size], rounded like the other skeletons unless a [shape] is given. */
@Composable
fun SquareSkeleton(
    visible: Boolean = true,
    shape: Shape = DesignSystem.elevations.rounded.skeleton,
    size: Dp
) = BaseSkeleton(size = DpSize(size, size), visible = visible, shape = shape)

/**
 * Same as the square version but always uses the squircle shape, with no shape parameter.
 */
@Composable
fun SquircleSkeleton(
    visible: Boolean = true,
    size: Dp
) {
    Box(
        modifier = Modifier
            .size(size)
            .shimmerPlaceholder(visible, shape = DesignSystem.elevations.squircle)
    )
}

fun Modifier.shimmerPlaceholder(
    visible: Boolean = true,
    shape: Shape = DesignSystem.elevations.rounded.placeholder
) = composed {
    // Returning early skips the remembered transition, so hidden placeholders run no animation.
    if (!visible) return@composed this
    with(LocalDensity.current) {
        val screenWidth =
            LocalConfiguration.current.screenWidthDp
                .dp.toPx()
        // The band width in pixels serves twice: negated as the start position, so the band begins
        // fully off the left edge, and as the gradient's length.
        val startXValue = DesignSystem.shapes.sizes.shimmerWidth.toPx()
        val endXValue = screenWidth * 1f
        var startX = -startXValue
        var endX = endXValue

        val infiniteTransition = rememberInfiniteTransition()
        // Each cycle waits 500 ms, then moves over 1000 ms from -band width to screen width and
        // restarts. At 360 dp and density 2 it ends at 720 px.
        val shifting by infiniteTransition.animateFloat(
            initialValue = startX,
            targetValue = endX,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, 500, FastOutSlowInEasing),
                repeatMode = RepeatMode.Restart
            )
        )

        // Clipping first makes both the background and the gradient follow the shape.
        clip(shape)
            .background(DesignSystem.colors.palette.shimmer)
            .drawWithCache {
                // Reading shifting inside the cache block rebuilds the brush as the value changes.
                // The band covers shifting to shifting plus band width, with unspecified colour at
                // both ends.
                val brush = Brush.horizontalGradient(
                    listOf(
                        Color.Unspecified,
                        DesignSystem.colors.gradient.shimmer.middle,
                        Color.Unspecified
                    ),
                    startX = shifting,
                    endX = shifting + startXValue
                )
                // Paints the moving gradient in place of the content.
                onDrawWithContent {
                    drawRect(brush)
                }
            }
    }
}
