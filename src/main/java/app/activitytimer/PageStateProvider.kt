/*
 * Builds the top bar state for the active ride pages. It reports whether the slot limiter allows
 * another rental for the current page count, which page's activity is selected, and the assigner's
 * slots.
 */
package app.activitytimer

import app.rent.state.ActivitySlotAssigner
import app.rent.state.MultiRentLimiter
import ride.state.ActiveRidePage
import ride.state.TopBarState

class PageStateProvider(
    private val maxActivityCountInteractor: MultiRentLimiter,
    private val emojiInteractor: ActivitySlotAssigner,
) {
    suspend fun loadPageState(
        pages: List<ActiveRidePage>,
        currentPageIndex: Int,
    ): TopBarState {
        val showCount = maxActivityCountInteractor.isSlotAvailable(pages.size)
        // An index out of range gives a null selection instead of throwing.
        val currentActivityId = pages.getOrNull(currentPageIndex)?.activityId

        return TopBarState(
            isAllowTakeMore = showCount,
            selectedActivityId = currentActivityId,
            emojis = emojiInteractor.slots,
        )
    }
}
