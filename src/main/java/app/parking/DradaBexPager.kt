/*
 * Shows a sheet whose content crossfades between a loading placeholder and tab content, depending
 * on isLoading. The content pairs a tab row with a HorizontalPager that share one PagerState: the
 * row highlights the pager's current page, and each page is drawn from the Tab at the same index.
 * Scooter and bike scroll states are remembered above the pager, so they stay in place while the
 * pages change. Every user action leaves through the single onEvent callback as a DradaBexEvent.
 */
package app.parking

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.sheet3.DradaBexEvent
import modifier2.testId
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab

@Composable
fun DradaBexPager(
    isLoading: Boolean,
    tabs: List<Tab>,
    pagerState: PagerState,
    onEvent: (DradaBexEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.sheet)
            .navigationBarsPadding(),
    ) {
        // The lambda receives the state being drawn, which can be the old value while fading out,
        // so the content must use loading rather than the outer isLoading.
        Crossfade(
            targetState = isLoading,
            modifier = Modifier.testId("PagerCrossfade"),
        ) { loading ->
            crossfadeContent(tabs, pagerState, onEvent, loading)
        }
    }
}

// Shows the loading placeholder while loading, otherwise the tabs and their pages.
@Composable
private fun crossfadeContent(
    tabs: List<Tab>,
    pagerState: PagerState,
    onEvent: (DradaBexEvent) -> Unit,
    isLoading: Boolean) =
    when {
        isLoading -> DradaBexPagerLoading()
        else -> DradaBexPagerContent(tabs = tabs, pagerState = pagerState, onEvent = onEvent)
    }

@Composable
private fun DradaBexPagerContent(
    modifier: Modifier = Modifier,
    tabs: List<Tab>,
    pagerState: PagerState,
    onEvent: (DradaBexEvent) -> Unit,
) {
    // These are created outside the pager pages, so a list keeps its scroll offset when the pager
    // drops its page from composition and later rebuilds it.
    val scooterScroll = rememberLazyListState()
    val bikeScroll = rememberLazyListState()

    Column(modifier = modifier) {
        DradaBexTabs(
            modifier = Modifier
                .fillMaxWidth()
                .testId("TabRow"),
            selectedTabIndex = pagerState.currentPage,
            tabs = tabs,
            onTabClickListener = { onTabSelected(onEvent, it) },
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.testId("HorizontalPager"),
        ) { page ->
            tabPageContent(tabs, scooterScroll, onEvent, bikeScroll, this, page)
        }
    }
}

/**
 * This only emits OnPageChanged with the tapped index, and nothing here scrolls pagerState.
 */
private fun onTabSelected(onEvent: (DradaBexEvent) -> Unit, index: Int) {
    onEvent(DradaBexEvent.OnPageChanged(index))
}

@Composable
private fun tabPageContent(
    tabs: List<Tab>,
    scooterScroll: LazyListState,
    onEvent: (DradaBexEvent) -> Unit,
    bikeScroll: LazyListState,
    pagerScope: PagerScope,
    page: Int,
) {
    // This requires the pager's page count to match tabs.size, because a page index past the end
    // of the list throws IndexOutOfBoundsException.
    when (val tab = tabs[page]) {
        is Tab.Scooters -> transportPage(
            transports = tab.scooters,
            listState = scooterScroll,
        ) { onScooterSelected(onEvent, it) }

        is Tab.Bikes -> transportPage(
            transports = tab.bikes,
            listState = bikeScroll,
        ) { onBikeSelected(onEvent, it) }

        is Tab.Photos -> ParkingPhotoPager.PhotoPager(imageUrls = tab.imageUrls) { url -> onPhotoSelected(onEvent, url) }

        is Tab.Empty -> Text(
            text = stringResource(ResourceIds.emptyStateText),
            modifier = Modifier
                .fillMaxSize()
                .padding(top = DesignSystem.spacing.padding.emptyStateTop),
            color = DesignSystem.colors.text.emptyState,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.emptyState,
        )
    }
}

/**
 * Scooter and bike clicks produce the same OnTransportClicked event, so the handler sees only the
 * id and not which list it came from.
 */
private fun onScooterSelected(
    onEvent: (DradaBexEvent) -> Unit,
    id: String,
) {
    onEvent(DradaBexEvent.OnTransportClicked(id))
}

private fun onBikeSelected(
    onEvent: (DradaBexEvent) -> Unit,
    id: String,
) {
    onEvent(DradaBexEvent.OnTransportClicked(id))
}

/**
 * The URL from the photo pager is forwarded unchanged, including null.
 */
private fun onPhotoSelected(
    onEvent: (DradaBexEvent) -> Unit,
    photoUrl: String?,
) {
    onEvent(DradaBexEvent.OnPhotoClicked(photoUrl))
}
