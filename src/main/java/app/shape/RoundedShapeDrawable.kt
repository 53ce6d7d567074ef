/*
 * Draws a rounded rectangle with per-corner radii, given as eight x/y values in the order
 * Path.addRoundRect expects, and an optional stroke. When the stroke width is positive, the fill
 * is inset by the full width with its radii reduced by it. The stroke is drawn centered on a
 * rectangle inset by half the width, so its outer edge meets the bounds. Colors are read again on
 * each draw and multiplied by the drawable's alpha. The constant state builds new instances from
 * the same arguments.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import design.tokens.ColorValue
import design.tokens.StrokeStyle

/**
 * Нативный рисбл скруглённого прямоугольника.
 * Поддерживает радиусы по углам и контур.
 */
class RoundedShapeDrawable(
    private val fillColorData: ColorValue,
    private val cornerRadii: FloatArray,
    stroke: StrokeStyle?
) : Drawable() {
    /**
     * The bounds edges are copied as floats at the start of every draw.
     */
    private var left = 0f
    private var top = 0f
    private var right = 0f
    private var bottom = 0f
    private var drawableAlpha = 255
    /**
     * The state holds the same cornerRadii array reference, so changing the array affects every
     * drawable built from it.
     */
    private val constantState = RoundedShapeState(fillColorData, cornerRadii, stroke)

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // The fill alpha is treated as a 0–1 fraction, and it is replaced when draw sets the
        // color.
        alpha = (fillColorData.alpha * 255).toInt()
    }
    private val fillRect = RectF()
    private val fillPath = Path()

    /**
     * A width of 0, with no stroke given, selects the fill-only branch in draw.
     */
    private val strokeWidth = stroke?.width ?: 0f
    private val strokeColorData = stroke?.colorData

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke?.width ?: 0f
        strokeColorData?.let { alpha = (it.alpha * 255).toInt() }
    }
    private val strokeRect = RectF()
    private val strokePath = Path()

    private class RoundedShapeState(
        private val fillColorData: ColorValue,
        private val cornerRadii: FloatArray,
        private val stroke: StrokeStyle?
    ) : ConstantState() {
        override fun newDrawable(): Drawable {
            return RoundedShapeDrawable(fillColorData, cornerRadii, stroke)
        }

        override fun getChangingConfigurations(): Int = 0
    }

    /**
     * Needs at least 8 entries in cornerRadii. Each radius shrinks by the stroke width, so radius
     * 12 with stroke 4 becomes 8.
     */
    private fun insetCornerRadii(strokeWidth: Float): FloatArray {
        val inset = strokeWidth.coerceAtLeast(0f)
        return FloatArray(8) { index -> cornerRadii[index] - inset }
    }

    override fun draw(canvas: Canvas) {
        left = bounds.left.toFloat()
        top = bounds.top.toFloat()
        right = bounds.right.toFloat()
        bottom = bounds.bottom.toFloat()
        fillPaint.color = fillColorData.getColorInt()
        // Setting the color also resets the alpha from the color int, and drawableAlpha then
        // scales it with integer division.
        fillPaint.alpha = fillPaint.alpha * drawableAlpha / 255
        if (strokeWidth > 0f) {
            strokeColorData?.let {
                strokePaint.color = it.getColorInt()
                strokePaint.alpha = strokePaint.alpha * drawableAlpha / 255
            }
            // The fill is inset by the full stroke width, so bounds 0..100 with stroke 4 give a
            // fill of 4..96.
            fillRect.set(
                left + strokeWidth,
                top + strokeWidth,
                right - strokeWidth,
                bottom - strokeWidth
            )
            fillPath.reset()
            fillPath.addRoundRect(fillRect, insetCornerRadii(strokeWidth), Path.Direction.CW)
            canvas.drawPath(fillPath, fillPaint)
            // With stroke 4, the inset of 2 gives a rectangle of 2..98, and the centered stroke
            // covers 0..4, touching both the bounds and the fill edge.
            val inset = strokeWidth / 2f
            strokeRect.set(left + inset, top + inset, right - inset, bottom - inset)
            strokePath.reset()
            // The stroke path uses the original radii, not the inset ones.
            strokePath.addRoundRect(strokeRect, cornerRadii, Path.Direction.CW)
            canvas.drawPath(strokePath, strokePaint)
        } else {
            // Without a stroke, the fill covers the whole bounds and strokePaint is not used.
            fillRect.set(left, top, right, bottom)
            fillPath.reset()
            fillPath.addRoundRect(fillRect, cornerRadii, Path.Direction.CW)
            canvas.drawPath(fillPath, fillPaint)
        }
    }

    override fun getConstantState(): ConstantState? = constantState

    override fun setAlpha(alpha: Int) {
        // Applied on the next draw by multiplying it into each paint's alpha.
        drawableAlpha = alpha
        invalidateSelf()
    }

    /**
     * The filter is ignored.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Reports translucent whatever the colors are.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
