/*
 * Draws a map button with a QR icon and a label, a background that changes colour while pressed,
 * and a highlight stripe that sweeps across it without end. A tap gesture sets the pressed state
 * for the length of each touch and runs the click callback on a completed tap. The label starts as
 * fullText with up to two lines. After the first layout that wraps, it becomes shortText on one
 * line and stays that way for as long as the button is composed.
 */
package app.ui.mapzoom

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId

@Composable
fun ScanButton(
    modifier: Modifier = Modifier,
    fullText: String,
    shortText: String,
    onClick: () -> Unit,
) {
    // Set to true when a touch goes down and back to false once tryAwaitRelease returns, whether
    // the touch was released or cancelled, so the background reflects the press.
    var pressed by remember { mutableStateOf(false) }
    // The gesture block below outlives recompositions, so a tap calls the latest onClick
    val currentOnClick by rememberUpdatedState(onClick)
    val colors = DesignSystem.colors
    val dims = DesignSystem.shapes
    // The same shape is passed to shadow, clip and background so their corners match.
    val shape = RoundedCornerShape(dims.rounding.extraSmall)

    // The shadow comes before clip so the shadow is not clipped away, and clip comes before the
    // children so the sweeping stripe is cut to the rounded outline.
    Box(
        modifier = modifier.shadow(6.dp, shape).height(52.dp).clip(shape).background(
            if (pressed) colors.buttons.map.backgroundPressed else colors.buttons.map.background,
            shape
        ).pointerInput(Unit) {
            // The key Unit never changes, so this gesture coroutine is not restarted on
            // recomposition. Writes to the pressed delegate still trigger a redraw.
            detectTapGestures(
                onPress = {
                    pressed = true
                    tryAwaitRelease()
                    pressed = false
                },
                onTap = { currentOnClick() }

            )
        }.testId("MapQrButton")
    ) {
        // The transition keeps running for as long as the button stays composed.
        val transition = rememberInfiniteTransition()

        // Minus 56 equals the stripe's 56 dp width, so each sweep starts with the stripe fully
        // past the left edge.
        val start = -56f
        val end = 60f * 4f

        // Each cycle holds at -56 for 500 ms, then moves 296 dp to 240 over 3500 ms, and Restart
        // jumps back to -56.
        val offset by transition.animateFloat(
            initialValue = start, targetValue = end,

            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 3500,
                    delayMillis = 500
                ),
                repeatMode = RepeatMode.Restart
            ), label = "label"
        )

        // Highlight stripe sweeping across the button
        Box(
            modifier = Modifier.offset(x = offset.dp).background(
                Brush.horizontalGradient(
                    listOf(
                        colors.buttons.map.background,
                        colors.buttons.map.content.copy(alpha = 0.3f),
                        colors.buttons.map.background,
                    )
                )
            ).fillMaxHeight().width(56.dp)
        )

        // The Row is drawn after the stripe, so the stripe passes beneath the icon and text.
        Row(
            modifier = Modifier.padding(start = dims.spacing.medium, end = dims.spacing.large)
                .align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DesignSystem.icons.outline.medium.qrCode),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colors.buttons.map.content)
            )

            Spacer(modifier = Modifier.width(dims.spacing.small))

            var text by remember { mutableStateOf(fullText) }
            // Two lines let the full label wrap, so the layout callback can see that it did not
            // fit.
            var lineLimit by remember { mutableIntStateOf(2) }

            Text(text = text, maxLines = lineLimit, textAlign = TextAlign.Center,
                style = DesignSystem.typography.button.copy(color = colors.buttons.map.content),
                onTextLayout = {
                    // Switch to the short label when the full one does not fit on one line
                    if (it.lineCount > 1) {
                        // For example, a full label laid out on two lines gives lineCount 2, so
                        // both states change. The next layout uses maxLines 1, which keeps
                        // lineCount at 1, so this branch does not run again.
                        text = shortText
                        lineLimit = 1
                    }
                }
            )


        }
    }
}
