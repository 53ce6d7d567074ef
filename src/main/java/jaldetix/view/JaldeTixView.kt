/*
 * Renders a sheet with a title header, an optional tab row and a horizontal pager of vehicle
 * lists, driven by a JaldeTixState and reporting user actions through an onEvent callback.
 * JaldeTixView owns the pager state and both list scroll states, and hands them to JaldeTixHeader,
 * which uses them to pick the tab highlight and to decide whether to draw a shadow. Page changes
 * reach onEvent both from tab clicks and from a collector watching the pager's current page. The
 * header's shadow follows whether the list on the current page has scrolled past its first item.
 */
package jaldetix.view

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import kotlinx.coroutines.launch
import jaldetix.model.NearbyEvents
import jaldetix.model.JaldeTixState
import ru.altavan.core_ui.compose.entity.BaseTab
import modifier2.ShadowType
import app.ui.modifier.appClickable
import modifier2.shadow
import modifier2.testId
import ui.compose.TabFlatIndicator
import ui.compose.TabCountRow as TabsFactory

@Composable
fun JaldeTixView(
    state: JaldeTixState,
    onEvent: (NearbyEvents) -> Unit
) {
    // Both list states are created here rather than inside each page. Each list then keeps its
    // scroll position when the pager disposes an off-screen page or the Crossfade swaps to the
    // loading list and back, and the header can read them.
    val scooterListState = rememberLazyListState()
    val bikeListState = rememberLazyListState()

    // Keyed on the two lists, so the tab list is rebuilt only when bikes or scooters change; other
    // state updates reuse the same instance.
    val tabs = remember(
        state.bikes,
        state.scooters
    ) {
        buildTabs(state)
    }

    // The page count is read through a lambda, so the pager picks up a new tabs size after a
    // rebuild without recreating its state.
    val pagerState = rememberPagerState(pageCount = { tabs.size })

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .testId("JaldeTix"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        JaldeTixHeader(
            state = state,
            onEvent = onEvent,
            tabs = tabs,
            pagerState = pagerState,
            scooterListState = scooterListState,
            bikeListState = bikeListState
        )

        // While loading, the pager leaves composition entirely, but pagerState lives outside the
        // Crossfade, so the selected page survives the loading phase.
        Crossfade(
            targetState = state.isLoading,
            label = ""
        ) { loading ->

            if (loading) {

                LoadingList(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                )

            } else {

                // Each page index maps to the tab at the same position in tabs; tab kinds other
                // than bike and scooter get an empty page.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                ) { index ->

                    when (val tab = tabs[index]) {

                        is BaseTab.BikeTab -> {

                            // A card change passes the vehicle id through as serialNumber and the
                            // card state as distance, unchanged.
                            TransportList(
                                list = state.bikes,
                                onClickListener = { vehicleId, cardState ->
                                    onEvent(
                                        NearbyEvents.OnCardChanged(
                                            serialNumber = vehicleId,
                                            distance = cardState
                                        )
                                    )
                                },
                                listState = bikeListState
                            )
                        }

                        is BaseTab.ScooterTab -> {

                            TransportList(
                                list = state.scooters,
                                onClickListener = { vehicleId, cardState ->
                                    onEvent(
                                        NearbyEvents.OnCardChanged(
                                            serialNumber = vehicleId,
                                            distance = cardState
                                        )
                                    )
                                },
                                listState = scooterListState
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // Reports every page change, including swipes in the pager.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the page that is current at launch first, then only values that
        // differ from the last one, so the first composition sends an event for the starting page
        // and repeated reads of the same page send nothing. Because the effect is keyed on
        // pagerState, recomposition does not restart the collector.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            onEvent(NearbyEvents.OnBoostBannerClicked(page))
        }
    }
}

@Composable
private fun JaldeTixHeader(
    state: JaldeTixState,
    onEvent: (NearbyEvents) -> Unit,
    tabs: List<BaseTab>,
    pagerState: PagerState,
    scooterListState: LazyListState,
    bikeListState: LazyListState
) {
    val coroutineScope = rememberCoroutineScope()
    // True once the list on the current page is scrolled past its first item, which adds a card
    // shadow under the header. Only the effect at the end of this function sets it.
    val expanded = remember { mutableStateOf(false) }

    val sheetModifier = if (expanded.value) {
        Modifier.shadow(
            shape = DesignSystem.elevations.surface.shape,
            type = ShadowType.Card
        )
    } else {
        Modifier
    }

    Column(
        modifier = sheetModifier.background(
            DesignSystem.colors.background.primary
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.padding.large,
                    vertical = DesignSystem.shapes.padding.medium
                )
        ) {

            Image(
                painter = painterResource(
                    DesignSystem.spacing.icons.common.close
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .appClickable(showRipple = false) {
                        onEvent(NearbyEvents.ScreenShown)
                    }
                    .testId("CloseJaldeTixButton")
            )

            Text(
                text = stringResource(ResourceIds.jaldeTixTitle),
                modifier = Modifier.align(Alignment.CenterStart),
                style = DesignSystem.typography.title
            )
        }

        // With fewer than two tabs no tab row is drawn, though the pager below still shows the
        // single page.
        if (tabs.size >= 2) {

            // The active highlight follows pagerState.targetPage, which points at the destination
            // page as soon as a swipe or animated scroll heads there. selectedTabIndex and the
            // indicator come from state.tabStyle instead.
            TabsFactory(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.shapes.padding.medium),
                selectedTabIndex = state.tabStyle,
                activeTabIndex = pagerState.targetPage,
                tabs = tabs,
                onTabClickListener = { index ->
                    onEvent(NearbyEvents.OnBoostBannerClicked(index))
                    coroutineScope.launch {
                        // A tab click reports the index at once, and the page collector in
                        // JaldeTixView reports it again once currentPage reaches it. runCatching
                        // keeps a failed or interrupted scroll animation, such as one cut short by
                        // a user swipe, from propagating out of the coroutine.
                        runCatching {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                },
                tabIndicator = { tabPositions ->
                    TabFlatIndicator(
                        tabPositions = tabPositions,
                        selectedTabIndex = state.tabStyle
                    )
                }
            )
        }
    }

    LaunchedEffect(
        scooterListState.firstVisibleItemIndex,
        bikeListState.firstVisibleItemIndex
    ) {

        // The effect reruns only when either list's first visible item index changes, and then
        // checks the list for whichever page is current at that moment.
        expanded.value = isListScrolled(pagerState.currentPage, scooterListState, bikeListState)
    }
}

// Page 0 holds the scooter list, page 1 the bike list.
private fun isListScrolled(
    selectedPage: Int,
    scooterListState: LazyListState,
    bikeListState: LazyListState
): Boolean = when (selectedPage) {
    // Only the item index is compared, not the pixel offset. Page 0 with the scooter list at index
    // 3 gives true, but index 0 scrolled partway through its first item still gives false. Any
    // page beyond 1 counts as unscrolled.
    0 -> scooterListState.firstVisibleItemIndex != 0
    1 -> bikeListState.firstVisibleItemIndex != 0
    else -> false
}
