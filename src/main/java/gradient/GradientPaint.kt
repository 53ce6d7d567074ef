package gradient

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

/**
 * A paint filled with a linear gradient. The line runs from (startX, startY) to (endX, endY), given
 * as fractions of the bounds' width and height; updateBounds places it in the view's bounds, shifted
 * by offsetX/offsetY pixels.
 */
class GradientPaint(
    private val colors: IntArray,
    private val positions: FloatArray,
    private val startX: Float,
    private val startY: Float,
    private val endX: Float,
    private val endY: Float
) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun updateBounds(left: Int, top: Int, right: Int, bottom: Int, offsetX: Float, offsetY: Float) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        paint.shader = LinearGradient(
            left + startX * width + offsetX,
            top + startY * height + offsetY,
            left + endX * width + offsetX,
            top + endY * height + offsetY,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
    }
}
