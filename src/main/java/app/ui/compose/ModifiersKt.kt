/*
 * Modifier extensions for click handling, a drawn shadow and shimmer placeholders. Each of the
 * three ripple-based click modifiers and the invisible one remembers a MutableInteractionSource at
 * its call site and passes it to clickable, so they must run inside composition. The shadow builds
 * its draw lambda once per set of inputs via remember and paints through the platform paint's
 * shadow layer.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import res.R
import widgets.shimmer

@Composable
@Deprecated("Использовать defaultClickable из uikit")
fun Modifier.boundedClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {

    @Suppress("DEPRECATION")
    val indication = ripple()
    // Remembered so the same source survives recomposition and a press in progress is not dropped.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun Modifier.boundedClickableWithShape(
    enabled: Boolean = true,
    shape: Shape,
    onClick: () -> Unit
): Modifier {

    @Suppress("DEPRECATION")
    val indication = ripple()
    val interactionSource = remember { MutableInteractionSource() }
    // Clip is applied before clickable so the ripple is drawn inside the shape rather than over
    // the full rectangle.
    return clip(shape).clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Casts a shadow behind the content across its full bounds, using spread as the corner radius of
 * that rectangle.
 */
@Composable
fun Modifier.figmaShadow(
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blur: Dp = 0.dp,
    color: Color = Color.Black,
    alpha: Float = 1f,
    spread: Dp = 0.dp
): Modifier = drawBehind(
    remember<DrawScope.() -> Unit>(color, alpha, blur, offsetX, offsetY, spread) {
        {
            // The alpha argument replaces the color's own alpha; for example, Color.Black with
            // alpha 0.25f yields a quarter-opaque shadow.
            val shadowColor = color.copy(alpha = alpha).toArgb()
            val transparent = color.copy(alpha = 0f).toArgb()

            // A transparent round rect is drawn only to cast its shadow layer
            val canvas = drawContext.canvas
            // A fresh Paint is made on every draw pass; only the lambda itself is remembered.
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            frameworkPaint.color = transparent
            // The platform call works in pixels, so blur and offsets are converted with the draw
            // scope's density.
            frameworkPaint.setShadowLayer(
                blur.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                shadowColor
            )

            // The rect always starts at the origin, so the offsets move only the shadow, never the
            // drawn shape.
            canvas.drawRoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                radiusX = spread.toPx(),
                radiusY = spread.toPx(),
                paint = paint
            )
        }
    }
)

/**
 * Indication is null, so taps run onClick with no ripple or other visual feedback.
 */
@Composable
@Deprecated("Использовать invisibleClickable из uikit")
fun Modifier.invisibleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {

    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Defaults to a 20 dp rounded shape and the shimmer color resource; reading that resource needs
 * composition.
 */
@Composable
@Deprecated(
    "use shimmerPlaceholder",
    replaceWith = ReplaceWith(
        "shimmerPlaceholder(shape = )",
        "ru.altavan.uikit.theme.widgets.shimmerPlaceholder"
    )
)
fun Modifier.shimmerModifier(
    shape: Shape = RoundedCornerShape(20.dp),
    color: Color = colorResource(R.color.shimmer)
) = shimmer(shape, color)

/** [shimmerModifier] on [modifier], in the call form the loading views use. */
@Composable
@JvmName("shimmerModifierOf")
fun shimmerModifier(
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(20.dp),
    color: Color = colorResource(R.color.shimmer)
) = modifier.shimmerModifier(shape, color)

@Composable
@Deprecated("Использовать defaultClickable из uikit")
fun Modifier.unboundedClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {

    // An unbounded ripple may spread past the component's bounds instead of being clipped to them.
    @Suppress("DEPRECATION")
    val indication = ripple(bounded = false)
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick
    )
}
