package app.ui.shadow

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * A drop shadow as design tools describe it: offset (x, y), blur radius and colour, drawn behind
 * the content's bounds with the colour's alpha scaled by alpha (0 draws nothing).
 */
fun Modifier.drawFigmaShadow(x: Dp, y: Dp, blur: Dp, color: Color, alpha: Float): Modifier = drawBehind {
    if (alpha <= 0f) return@drawBehind
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = Color.Transparent.toArgb()
        frameworkPaint.setShadowLayer(
            blur.toPx(),
            x.toPx(),
            y.toPx(),
            color.copy(alpha = color.alpha * alpha).toArgb(),
        )
        canvas.drawRect(0f, 0f, size.width, size.height, paint)
    }
}
