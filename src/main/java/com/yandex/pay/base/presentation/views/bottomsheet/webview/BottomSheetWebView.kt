/*
 * A WebView that takes part in nested scrolling, so a surrounding bottom sheet can move while the
 * page scrolls. onTouchEvent first offers each vertical move to the nested parent, then reports
 * how much the view itself scrolled. Events are shifted by the accumulated window offset so the
 * WebView sees stable coordinates. isAtTop is set by both onTouchEvent and overScrollBy, and it
 * decides whether the parent is asked not to intercept touches. attachBottomSheetBehavior switches
 * on the behavior's upward-drag filtering, and detaching from the window switches it off again.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal class BottomSheetWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes), NestedScrollingChild {

    /**
     * Every NestedScrollingChild override delegates to this helper, which tracks the current
     * nested parent.
     */
    private var nestedScrollHelper = NestedScrollingChildHelper(this)
    /**
     * Filled by the helper with how far this view moved in the window during a dispatch; index 1
     * is vertical.
     */
    private val offsetInWindow = IntArray(2)
    /**
     * Filled by dispatchNestedPreScroll with how much of the offered distance the parent took;
     * index 1 is vertical.
     */
    private val consumed = IntArray(2)

    private var scope: CoroutineScope? = null
    /**
     * Running total of window shifts during the current gesture. It is reset on ACTION_DOWN and
     * added to each event's y.
     */
    private var nestedOffsetY: Int = 0
    /**
     * Previous event's y, corrected for parent shifts; the next move's dy is measured from it.
     */
    private var lastTouchY: Int = 0
    /**
     * When false, every down and move asks the parent not to intercept the touch stream.
     */
    private var isAtTop: Boolean = false

    private var bottomSheetBehavior: WebViewBottomSheetBehavior<*>? = null

    init {
        // This goes through the overridden setter into the helper. It works because the helper is
        // declared above, and initialisers run in declaration order.
        @Suppress("LeakingThis") isNestedScrollingEnabled = true
    }

    /**
     * The behavior is kept so onDetachedFromWindow can turn its filtering off again.
     */
    fun attachBottomSheetBehavior(bottomSheetBehavior: WebViewBottomSheetBehavior<*>) {
        this.bottomSheetBehavior = bottomSheetBehavior
        bottomSheetBehavior.setInterceptEnabled(true)
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ) = nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) =
        nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ) = nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ) = nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun hasNestedScrollingParent() = nestedScrollHelper.hasNestedScrollingParent()

    override fun isNestedScrollingEnabled() = nestedScrollHelper.isNestedScrollingEnabled

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh scope is created for each attachment on the main dispatcher, then cancelled and
        // cleared on detach.
        scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
        // Restores normal dragging so the sheet no longer depends on this view once it is gone.
        bottomSheetBehavior?.isDraggable = true
        bottomSheetBehavior?.setInterceptEnabled(false)
        scope = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This copy absorbs the parent's offsets and is what super receives on moves. Every return
        // path recycles it.
        val eventCopy = MotionEvent.obtain(event)

        // Handle down event
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }

        // Read before the offset is applied, so dy compares raw finger positions.
        val touchY = event.y.toInt()
        // nested scroll works in different coordinates
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        eventCopy.offsetLocation(0f, nestedOffsetY.toFloat())

        when (event.actionMasked) {
            // On down handle it ourselves
            MotionEvent.ACTION_DOWN -> {
                if (!isAtTop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isAtTop = false
                }
                lastTouchY = touchY
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                eventCopy.recycle()
                return super.onTouchEvent(event)
            }
            // On move - perform nested scroll
            MotionEvent.ACTION_MOVE -> {
                // Positive dy means the finger moved up. For example, lastTouchY 300 and touchY
                // 280 give dy 20.
                var dy = lastTouchY - touchY
                // Counts as at top when the finger moves down or holds still and the page is
                // scrolled less than 10 pixels.
                isAtTop = dy <= 0 && scrollY < 10
                if (!isAtTop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isAtTop = false
                }
                // Let the parent consume part of the scroll first
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    // Example: with dy 20 and the parent consuming 12, this view keeps 8.
                    dy -= consumed[1]
                    eventCopy.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                // Scroll on self
                lastTouchY = touchY - offsetInWindow[1]
                val oldScrollY = scrollY
                // Clamps at scrollY 0. With scrollY 5 and dy -20, scrolledY is -5, and the
                // remaining -15 is reported to the parent as unconsumed.
                val scrolledY = max(0, oldScrollY + dy) - oldScrollY
                if (dispatchNestedScroll(0, scrolledY, 0, dy - scrolledY, offsetInWindow)) {
                    lastTouchY -= offsetInWindow[1]
                    eventCopy.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                // super gets the shifted copy, so the WebView's own scrolling ignores movement
                // caused by the parent.
                val returnValue = super.onTouchEvent(eventCopy)
                eventCopy.recycle()
                return returnValue
            }
            // Lift and cancel - handle it ourselves
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                // Pointer down and up also end the nested scroll. After a second finger, moves no
                // longer reach the parent until the next down.
                stopNestedScroll()
                isAtTop = false
                eventCopy.recycle()
                return super.onTouchEvent(event)
            }
        }

        eventCopy.recycle()
        // Other actions are not passed to super and are reported as unhandled.
        return false
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // Using overscroll to calculate at top
        isAtTop = (scrollY == 0) && (deltaY < -40)
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) = nestedScrollHelper.setNestedScrollingEnabled(enabled)

    override fun startNestedScroll(axes: Int) = nestedScrollHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = nestedScrollHelper.stopNestedScroll()

    @Suppress("UNUSED")
    private companion object
}
