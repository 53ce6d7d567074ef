/*
 * Collects four corner radii, a fill colour and an optional stroke, then builds a
 * RoundedShapeDrawable. Radii start at 0f, giving square corners until setRadius or setRadii is
 * called; either can be called repeatedly, and the last call wins per corner.
 */
package drawing

import android.content.Context
import android.graphics.drawable.Drawable
import app.shape.RoundedShapeDrawable
import app.ui.extensions.getColorRes
import design.tokens.ColorToken
import design.tokens.ColorValue
import design.tokens.StrokeStyle

class RoundedRectBuilder(context: Context) {

    private var radiusTopLeft: Float = 0f
    private var radiusTopRight: Float = 0f
    private var radiusBottomLeft: Float = 0f
    private var radiusBottomRight: Float = 0f

    private var border: StrokeStyle? = null
    /**
     * Fill defaults to the BACKGROUND_SECONDARY token, resolved from the context at construction.
     */
    private var colorData: ColorValue = context.getColorRes(ColorToken.BACKGROUND_SECONDARY.colorResId).run { ColorValue.TokenColor(ColorToken.BACKGROUND_SECONDARY, this) }

    /**
     * Each corner's radius is written twice, as an x and y pair, in the order top-left, top-right,
     * bottom-right, bottom-left. Example: setRadii(4f, 4f, 0f, 0f) gives [4, 4, 4, 4, 0, 0, 0, 0].
     */
    fun build(): Drawable = RoundedShapeDrawable(
            fillColorData = colorData,
            cornerRadii = floatArrayOf(
                    radiusTopLeft,
                    radiusTopLeft,
                    radiusTopRight,
                    radiusTopRight,
                    radiusBottomRight,
                    radiusBottomRight,
                    radiusBottomLeft,
                    radiusBottomLeft
            ),
            stroke = border
    )

    fun setRadius(radius: Float) {
        radiusTopRight = radius
        radiusTopLeft = radius
        radiusBottomRight = radius
        radiusBottomLeft = radius
    }

    /**
     * Arguments follow the same clockwise order as the array in build(), not the field order.
     */
    fun setRadii(
            topLeft: Float,
            topRight: Float,
            bottomRight: Float,
            bottomLeft: Float
    ) {
        radiusTopLeft = topLeft
        radiusTopRight = topRight
        radiusBottomRight = bottomRight
        radiusBottomLeft = bottomLeft
    }

    fun setColorData(colorData: ColorValue) {
        this.colorData = colorData
    }

    /**
     * Replaces any earlier stroke; alpha defaults to 1f.
     */
    fun setBorder(colorData: ColorValue, width: Float, alpha: Float = 1f) {
        border = StrokeStyle(colorData, width, alpha)
    }
}
