/*
 * Lays the dots out in a centred horizontal row and colours them again each time the shown step
 * changes. The selected index survives a change in the number of steps and is clamped into the new
 * count.
 */
package ru.altavan.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * Row of dots for the steps of an instruction screen: setPagesCount makes one dot a step, and
 * onPageSelected marks the dot of the shown step.
 */
class StepIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Index of the highlighted dot. onPageSelected stores any value, so a position outside the
     * dots leaves every dot unselected.
     */
    private var selected = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setPagesCount(count: Int) {
        removeAllViews()
        // Dot size and margin are dp values turned into pixels. At density 2.0 a dot is 16 px
        // wide, with 8 px on each side.
        val size = (DOT_SIZE_DP * resources.displayMetrics.density).toInt()
        val margin = (DOT_MARGIN_DP * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
        // Applies the old selection again, clamped to the last dot. With selected 5 and count 3 it
        // becomes 2. With count 0 it becomes 0, and no dot exists.
        onPageSelected(selected.coerceAtMost((count - 1).coerceAtLeast(0)))
    }

    fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until childCount) {
            // Each dot gets a new oval drawable of its own, so no drawable is shared between dots.
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) SELECTED_COLOR else UNSELECTED_COLOR)
            }
        }
    }

    private companion object {
        const val DOT_SIZE_DP = 8
        const val DOT_MARGIN_DP = 4
        val SELECTED_COLOR = Color.WHITE
        /**
         * Unselected dots are white at alpha 102 of 255, about 40% opacity.
         */
        val UNSELECTED_COLOR = Color.argb(102, 255, 255, 255)
    }
}
