/*
 * A bottom sheet behavior that can stop the sheet from intercepting upward drags, so they reach
 * the child instead. BottomSheetWebView switches this on when attached and off when detached.
 * While it is off, every event goes straight to the base behavior.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class WebViewBottomSheetBehavior<T : View> : BottomSheetBehavior<T> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var lastTouchY: Float = 0f
    /**
     * Changed only through setInterceptEnabled.
     */
    private var interceptEnabled: Boolean = false

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: T,
        event: MotionEvent
    ): Boolean {
        // While enabled, upward drags are not passed to the sheet
        if (interceptEnabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // A smaller y means the finger moved up. lastTouchY is updated before
                    // returning, so the next move compares against this event.
                    if ((lastTouchY - event.y) > 0) {
                        lastTouchY = event.y
                        return false
                    }
                    lastTouchY = event.y
                }
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }

    fun setInterceptEnabled(enabled: Boolean) {
        this.interceptEnabled = enabled
    }

}
