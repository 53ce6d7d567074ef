/*
 * Passes Compose nested-scroll events on to the View nested-scrolling parent of the wrapped view
 * through a NestedScrollingChildHelper. Each scroll callback starts a nested scroll, converts the
 * Compose offsets to negated whole pixels, dispatches them and reads what the parent took from a
 * shared two-int buffer. onPreFling hands the velocity to the parent, then stops any touch or
 * non-touch nested scroll that still has a parent, ending the sequence the scroll callbacks began.
 */
package ui.compose

import android.view.View
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.ceil
import kotlin.math.floor

class ViewNestedScrollConnection(private val view: View) : NestedScrollConnection {
    /**
     * Used by both scroll callbacks as the helper's consumed array, with x at index 0 and y at
     * index 1; lazy with NONE creates it on first access without locking.
     */
    private val scrollOffsetBuffer: IntArray by lazy(LazyThreadSafetyMode.NONE) { createScrollOffsetBuffer() }
    private val childHelper: NestedScrollingChildHelper by lazy(LazyThreadSafetyMode.NONE) { createChildHelper() }

    init {
        // Marks the view itself as a nested-scrolling child; the helper gets its own enabled flag
        // in createChildHelper, and its dispatch calls do nothing while that flag is off.
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // If no ancestor accepts a nested scroll for these axes, returning zero leaves the whole
        // delta to Compose.
        if (!childHelper.startNestedScroll(directionFlags(available), axisNonZeroFlag(source))) return Offset.Zero

        with(scrollOffsetBuffer) {
            // Cleared first because the buffer is shared with onPostScroll and may still hold an
            // earlier call's values.
            fill(0)
            // Offsets are negated, since Compose and Views use opposite signs for the same scroll
            // direction, and rounded away from zero, so an x of 0.4 is sent as -1 rather than
            // being lost as 0.
            childHelper.dispatchNestedPreScroll(
                -roundAwayFromZero(available.x),
                -roundAwayFromZero(available.y),
                this,
                null,
                axisNonZeroFlag(source))
            return remainingOffset(this, available)
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        if (!childHelper.startNestedScroll(directionFlags(available), axisNonZeroFlag(source))) return Offset.Zero

        with(scrollOffsetBuffer) {
            fill(0)
            // Sends both the consumed and the leftover amounts; the window offset is not tracked
            // (null), and any further consumption by the parent is written into the buffer.
            childHelper.dispatchNestedScroll(
                -roundAwayFromZero(consumed.x),
                -roundAwayFromZero(consumed.y),
                -roundAwayFromZero(available.x),
                -roundAwayFromZero(available.y),
                null,
                axisNonZeroFlag(source),
                this)
            return remainingOffset(this, available)
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // dispatchNestedFling is tried only when the pre-fling was not taken, and it tells the
        // parent that this child consumed the fling.
        val flinging =
            childHelper.dispatchNestedPreFling(available.x * -1, available.y * -1) ||
                childHelper.dispatchNestedFling(available.x * -1, available.y * -1, true)

        // This stops each scroll type that has a parent: touch (0) and non-touch (1).
        if (childHelper.hasNestedScrollingParent(0)) {
            childHelper.stopNestedScroll(0)
        }
        if (childHelper.hasNestedScrollingParent(1)) {
            childHelper.stopNestedScroll(1)
        }
        // All or nothing: the whole velocity counts as consumed if the parent took the fling in
        // either step.
        return if (!flinging) Velocity.Zero else available
    }

    /**
     * Uses the interface default, which consumes nothing after the fling.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        super.onPostFling(consumed, available)

    private fun createScrollOffsetBuffer() = IntArray(2)

    private fun createChildHelper() = NestedScrollingChildHelper(view).apply { isNestedScrollingEnabled = true }

    // Rounds away from zero.
    private fun roundAwayFromZero(value: Float): Int = (if (value >= 0f) ceil(value) else floor(value)).toInt()
}
