/*
 * Draws the field as a row of square boxes with one character centred in each. onDraw does not
 * call super, so the EditText's own text is never painted. Changing the item count or the spacing
 * asks for a redraw.
 */
package ru.altavan.app.widget.pinview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Code entry field of the older SMS screen: an EditText that shows its text as [itemCount] boxes,
 * one character each, [setItemSpacing] pixels apart.
 */
class PinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var itemCount = 4
        set(value) {
            // Box size is not stored; the next onDraw works it out again from the new count.
            field = value
            invalidate()
        }

    private var itemSpacing = 0
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }

    init {
        // Removes the edit background and hides the cursor, so only the drawn boxes show.
        background = null
        isCursorVisible = false
    }

    fun setItemSpacing(spacing: Int) {
        itemSpacing = spacing
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A box's side is the smaller of the height and the width share per box after spacing.
        // With width 400, spacing 20 and 4 items it is (400 - 60) / 4 = 85.
        val size = minOf(height.toFloat(), (width - itemSpacing * (itemCount - 1f)) / itemCount)
        boxPaint.color = currentTextColor
        val chars = text?.toString().orEmpty()
        for (i in 0 until itemCount) {
            val left = i * (size + itemSpacing)
            // Inset by one pixel so the 2 px stroke stays inside the box.
            canvas.drawRect(left + 1, 1f, left + size - 1, size - 1, boxPaint)
            // Boxes past the text length stay empty. Characters past itemCount are never drawn.
            chars.getOrNull(i)?.let {
                val w = paint.measureText(it.toString())
                // The text baseline is placed at (size - ascent - descent) / 2, which centres the
                // glyph vertically. ascent is negative.
                canvas.drawText(it.toString(), left + (size - w) / 2, (size - paint.ascent() - paint.descent()) / 2, paint)
            }
        }
    }
}
