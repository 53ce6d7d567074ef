/*
 * Gathers a path text, a fill colour and an optional stroke into one ShapePath;
 * VectorBuilder.addLayer applies a block to a fresh instance and builds it at once.
 */
package drawing

import android.content.Context
import app.ui.extensions.getColorRes
import design.tokens.ColorToken
import design.tokens.ColorValue
import design.tokens.ShapePath
import design.tokens.StrokeStyle

class LabelBuilder(context: Context) {

    private var border: StrokeStyle? = null
    private var text: String = ""
    /**
     * Resolved from the context when the builder is created, so the fill is set even if
     * setColorData is never called.
     */
    private var colorData: ColorValue = context.getColorRes(ColorToken.ACCENT_ACTIVE.colorResId).run { ColorValue.TokenColor(ColorToken.ACCENT_ACTIVE, this) }

    fun build(): ShapePath = ShapePath(
            path = text,
            fillColor = colorData,
            stroke = border,
    )

    fun setColorData(colorData: ColorValue) {
        this.colorData = colorData
    }

    fun setText(data: String) {
        text = data
    }

    /**
     * Each call replaces the earlier stroke; alpha defaults to 1f.
     */
    fun setBorder(colorData: ColorValue, width: Float, alpha: Float = 1f) {
        border = StrokeStyle(colorData, width, alpha)
    }
}
