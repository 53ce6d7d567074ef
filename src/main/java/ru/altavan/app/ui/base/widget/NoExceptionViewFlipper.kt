/*
 * A ViewFlipper that measures only the displayed child. It lets callers pick the shown child by
 * view instead of by index, and it catches an IllegalArgumentException raised during window detach
 * by stopping flipping instead.
 */
package ru.altavan.app.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

class NoExceptionViewFlipper : ViewFlipper {
    constructor(context: Context) : super(context) {
        measureAllChildren = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        measureAllChildren = false
    }

    val displayedChildView: View
        get() = getChildAt(displayedChild)

    fun setDisplayedChildView(value: View) {
        val indexOfChild = indexOfChild(value)
        // A view that is not a direct child is rejected here rather than being passed on as index
        // -1.
        if (indexOfChild == -1) {
            throw IllegalArgumentException("displayedChildView must be child of this ViewFlipper")
        }

        displayedChild = indexOfChild
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: IllegalArgumentException) {
            stopFlipping()
        }

    }
}
