/*
 * A text view that centres its text together with its left or right compound drawable. It does
 * this by shifting the canvas horizontally before the normal text drawing runs.
 */
package ru.altavan.app.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas?) {
        val drawables = compoundDrawables
        if (drawables.isNotEmpty()) {
            val l = drawables[0]
            val r = drawables[2]
            if (l != null || r != null) {
                // Shift the canvas so the text and its side drawable are centered together
                val spacing = paint.measureText(text.toString()) + compoundDrawablePadding +
                        (l?.intrinsicWidth ?: r!!.intrinsicWidth)
                canvas?.translate((width - spacing) / 2, 0F)
            }
        }
        super.onDraw(canvas)
    }

}
