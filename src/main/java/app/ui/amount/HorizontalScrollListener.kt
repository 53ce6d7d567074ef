/*
 * Reports through two callbacks when the horizontal list gains or loses room to scroll right or
 * left. Both directions are checked when scrolling returns to idle and on each scroll step while
 * the user drags. A callback fires only when the new value differs from the cached one, so
 * unchanged states are never reported again.
 */
package app.ui.amount

import androidx.recyclerview.widget.RecyclerView

class HorizontalScrollListener(
    private val onScrollRight: (canScroll: Boolean) -> Unit,
    private val onScrollLeft: (canScroll: Boolean) -> Unit
) :
    RecyclerView.OnScrollListener() {

    private var scrollState = SCROLL_STATE_IDLE

    /**
     * Both flags start false, so the first check that finds room to scroll reports true even if
     * the list could scroll from the start.
     */
    private var canScrollRight = false
    private var canScrollLeft = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
        if (scrollState == SCROLL_STATE_IDLE) {
            val newCanScrollRight = recyclerView.canScrollHorizontally(1)
            val newCanScrollLeft = recyclerView.canScrollHorizontally(-1)

            if (canScrollRight != newCanScrollRight) {
                canScrollRight = newCanScrollRight
                onScrollRight.invoke(canScrollRight)
            }

            if (canScrollLeft != newCanScrollLeft) {
                canScrollLeft = newCanScrollLeft
                onScrollLeft.invoke(canScrollLeft)
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only report changes while the user is dragging the list
        if (scrollState == SCROLL_STATE_DRAGGING) {
            val newCanScrollRight = recyclerView.canScrollHorizontally(1)
            val newCanScrollLeft = recyclerView.canScrollHorizontally(-1)

            if (canScrollRight != newCanScrollRight) {
                canScrollRight = newCanScrollRight
                onScrollRight.invoke(canScrollRight)
            }

            if (canScrollLeft != newCanScrollLeft) {
                canScrollLeft = newCanScrollLeft
                onScrollLeft.invoke(canScrollLeft)
            }
        }

        super.onScrolled(recyclerView, dx, dy)
    }

    companion object {
        /**
         * These match RecyclerView's own scroll state values for idle (0) and dragging (1).
         */
        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_DRAGGING = 1
    }

}
