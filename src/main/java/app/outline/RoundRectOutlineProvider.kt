/*
 * Gives a view a rounded-rectangle outline built from its current size shifted by fixed pixel
 * offsets, with a chosen corner radius and outline alpha.
 */
package app.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.ui.extensions.getDimension
import payment.ui2.DimenRes

class RoundRectOutlineProvider(
    private val offset: RectOffset = RectOffset(),
    private val alpha: Float = 0.5f,
    private val cornerRadius: Float? = null,
    private val cornerRadiusResId: Int = DimenRes.defaultCornerRadius,
) : ViewOutlineProvider() {

    /**
     * Start values are absolute coordinates and end values are added to the view's width or
     * height.
     */
    class RectOffset(
        val startX: Int = 0,
        val endX: Int = 0,
        val startY: Int = 0,
        val endY: Int = 0,
    )

    private companion object {}

    override fun getOutline(view: View, outline: Outline) {
        val startX = offset.startX
        val startY = offset.startY
        // With width 100 and endX -4, the right edge lands at 96.
        val endX = view.width + offset.endX
        val endY = view.height + offset.endY
        // An explicit radius takes precedence over the dimension resource
        val cornerRadius = cornerRadius
            ?: view.getDimension(cornerRadiusResId)
        outline.setRoundRect(
            startX,
            startY,
            endX,
            endY,
            cornerRadius,
        )
        // Sets how opaque the outline reports itself; 0.5 unless another value is passed.
        outline.alpha = alpha
    }
}
