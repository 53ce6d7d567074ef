/*
 * Draws a two-layer drop shadow behind content by turning a Compose shape into a path and painting
 * two blurred, downward-shifted copies of it with framework BlurMaskFilter paints. ShadowType
 * picks each layer's alpha, blur radius and vertical offset; Pin and Label have explicit values
 * and any other type, here Card, takes the else branches. Both layers are drawn before the
 * content, the first layer and then the second on top of it.
 */
package modifier2

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

fun Modifier.shadow(
    shape: Shape,
    type: ShadowType = ShadowType.Label
) = drawBehind { drawShadow(type, shape) }

// Draws two blurred copies of the shape's outline, each shifted down by its own offset.
private fun DrawScope.drawShadow(type: ShadowType, shape: Shape) {
    val canvas = this.drawContext.canvas
    val outline = shape.createOutline(this.size, this.layoutDirection, this)
    // Each outline kind becomes a Path so both layers can be translated and drawn the same way; a
    // generic outline's own path is used as the source.
    val outlinePath = when (outline) {
        is Outline.Rectangle -> Path().apply {
            addRect(outline.rect)
        }
        is Outline.Rounded -> Path().apply {
            addRoundRect(outline.roundRect)
        }
        is Outline.Generic -> outline.path
    }

    val firstShadowColor = Color.Black
        .copy(
            alpha = when (type) {
                ShadowType.Pin -> 0.1f
                ShadowType.Label -> 0.08f
                else -> 0.05f
            }
        )
        .toArgb()

    // Alpha of the second layer despite the name; for Label both layers end up at 0.08.
    val firstShadowColorColor = Color.Black
        .copy(
            alpha = when (type) {
                ShadowType.Pin -> 0.15f
                ShadowType.Label -> 0.08f
                else -> 0.1f
            }
        )
        .toArgb()

    // Blur radii in pixels, e.g. Label at density 2 gives 12 px for the first layer and 32 px for
    // the second.
    val (blur1, blur2) = when (type) {
        ShadowType.Pin -> 2.dp.toPx() to 3.dp.toPx()
        ShadowType.Label -> 6.dp.toPx() to 16.dp.toPx()
        else -> 32.dp.toPx() to 2.dp.toPx()
    }

    val (yOffset1, yOffset2) = when (type) {
        ShadowType.Pin -> 1.dp.toPx() to 2.dp.toPx()
        ShadowType.Label -> 0.dp.toPx() to 4.dp.toPx()
        else -> 8.dp.toPx() to 1.dp.toPx()
    }

    // Copying into a new path before translating leaves outlinePath unshifted for building the
    // second layer.
    val shadowPath1 = Path().apply {
        this.addPath(outlinePath, offset = Offset(0f, 0f))
        this.translate(Offset(0f, yOffset1))
    }

    val paint = Paint().apply {
        this.asFrameworkPaint().color = firstShadowColor
        this.asFrameworkPaint().maskFilter =
            android.graphics.BlurMaskFilter(blur1, android.graphics.BlurMaskFilter.Blur.NORMAL)
    }




    canvas.drawPath(shadowPath1, paint)

    val shadowPath2 = Path().apply {
        this.addPath(outlinePath, offset = Offset(0f, 0f))
        this.translate(Offset(0f, yOffset2))
    }

    val paint2 = Paint().apply {
        this.asFrameworkPaint().color = firstShadowColorColor
        this.asFrameworkPaint().maskFilter =
            android.graphics.BlurMaskFilter(blur2, android.graphics.BlurMaskFilter.Blur.NORMAL)
    }
    canvas.drawPath(shadowPath2, paint2)
}

/** Shadow under an input field that is in use. */
fun Modifier.fieldShadow(shape: Shape) = shadow(shape, ShadowType.Label)
