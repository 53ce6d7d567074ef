/*
 * A ConstraintLayout that lets one registered callback observe every motion event passing through
 * its intercept step, without changing whether the event is intercepted.
 */
package com.yandex.pay.base.presentation.views.popup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class InterceptTouchConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var interceptTouchListener: ((MotionEvent) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        interceptTouchListener?.invoke(ev)
        // Returns the parent's own decision, so the listener only watches events and never claims
        // the gesture.
        return super.onInterceptTouchEvent(ev)
    }

    fun setInterceptTouchListener(onListen: (MotionEvent) -> Unit) {
        interceptTouchListener = onListen
    }
}
