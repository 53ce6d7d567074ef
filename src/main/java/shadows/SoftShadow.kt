package shadows

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/** A soft drop shadow under a rounded card: black at [alpha], blurred by [blurRadius], moved down by [offsetY]. */
fun Modifier.softShadow(offsetY: Dp, blurRadius: Dp, alpha: Float, cornerRadius: Dp): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            color = android.graphics.Color.TRANSPARENT
            setShadowLayer(blurRadius.toPx(), 0f, offsetY.toPx(), Color.Black.copy(alpha = alpha).toArgb())
        }
        canvas.drawRoundRect(0f, 0f, size.width, size.height, cornerRadius.toPx(), cornerRadius.toPx(), paint)
    }
}
