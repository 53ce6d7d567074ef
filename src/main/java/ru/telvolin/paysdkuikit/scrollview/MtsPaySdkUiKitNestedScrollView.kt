/*
 * A NestedScrollView whose touch interception is decided by a gesture detector built around
 * SwipeGestureListener, not by the scroll view's own drag logic.
 */
package ru.telvolin.paysdkuikit.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.view.GestureDetectorCompat
import androidx.core.widget.NestedScrollView

import app.swipe.SwipeGestureListener

class MtsPaySdkUiKitNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Sees only events routed through interception, so it observes gestures while children still
     * own the touch stream.
     */
    private val touchHelper = GestureDetectorCompat(context, SwipeGestureListener())

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The superclass still sees the event, but the gesture detector decides on interception
        super.onInterceptTouchEvent(ev)
        // Returning true steals the gesture: children receive a cancel and later events go to this
        // view's onTouchEvent.
        return touchHelper.onTouchEvent(ev)
    }
}
