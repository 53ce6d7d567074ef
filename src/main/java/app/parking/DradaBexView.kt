/*
 * Lays out the parking sheet as a header, a divider and a tab pager, all driven by DradaBexState,
 * and sends every user event to onEvent. The pager state stays remembered across recompositions,
 * and an effect keeps the visible page in step with state.selectedPage.
 */
package app.parking

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.sheet3.DradaBexEvent
import app.sheet3.DradaBexState
import app.ui.topbar.SectionDivider

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DradaBexView(
    modifier: Modifier = Modifier,
    state: DradaBexState,
    onEvent: (DradaBexEvent) -> Unit,
) {
    // The pager is recreated whenever the number of tabs changes
    val pagerState = remember(state.tabs.size) {
        // selectedPage sets the starting page only when the pager is created; later page changes
        // go through the effect below.
        PagerState(currentPage = state.selectedPage) { state.tabs.size }
    }

    Column(modifier) {
        DradaBexHeader(
            isLoading = state.isLoading,
            isEmpty = state.isEmpty,
            description = state.description,
            onEvent = onEvent,
        )

        SectionDivider()

        DradaBexPager(
            isLoading = state.isLoading,
            tabs = state.tabs,
            pagerState = pagerState,
            onEvent = onEvent,
        )
    }

    // Restarts whenever selectedPage changes, which cancels any scroll animation still running.
    LaunchedEffect(state.selectedPage) {
        // Any exception thrown by the scroll is caught, so a failed or interrupted animation does
        // not crash the effect.
        runCatching { pagerState.animateScrollToPage(state.selectedPage) }
    }
}
