/*
 * Renders the wallet screen as a pull-to-refresh lazy list inside a top bar container. WalletView
 * derives two flags from the state and hands them to buildLazyColumn, which adds a header, an
 * optional payments block, a sticky chips row and the operations section, in that order. User
 * actions leave this code as WalletScreenAction values through onEvent. A LaunchedEffect watches
 * scrolling and, through ResumeCollector, sends a pagination event when the last list item is
 * visible.
 */
package app.wallet.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.compose.isLastItemVisible
import modifier2.testId
import app.ui.theme.SystemBarsConfiguration as SystemBarsAppearance
import app.ui.topbar.baseTopBarContainer
import wallet.chips.ChipsContainer
import wallet.collapsing.bonusesInfoView
import wallet.operation.view.OperationsListItem
import pixpayment.view.PixPaymentsView
import app.wallet.ui.EmptyHistoryView
import app.datetime.DateFormatter
import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun WalletView(
    modifier: Modifier = Modifier,
    state: WalletScreenState,
    lazyListState: LazyListState,
    onEvent: (WalletScreenAction) -> Unit
) {
    // Idle is the initial-loading case: it hides the sticky chips row in buildLazyColumn, and
    // addOperations shows a single placeholder item for it.
    val isInitialLoading = state.operations == WalletScreenState.OperationsState.Idle
    // True when at least one of the three payment slots is set; the same three values feed
    // listOfNotNull in addPixPayments, so a shown payments block gets one to three entries.
    val hasBonusSection = state.firstPayment != null || state.secondPayment != null || state.thirdPayment != null
    // The refreshing flag comes only from state.isLoading, so a pull just sends OnPullToRefresh
    // and the indicator stays up until the state stops reporting loading.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.isLoading,
        onRefresh = { onEvent(WalletScreenAction.OnPullToRefresh) }
    )
    baseTopBarContainer(
        title = stringResource(ResourceIds.wallet),
        isHidden = false,
        onBackClick = { onEvent(WalletScreenAction.OnBackClick) },
        onCloseClick = null,
        content = {
            Box(
                modifier = modifier
                    .pullRefresh(pullRefreshState)
                    .statusBarsPadding()
                    .navigationBarsPadding()
            ) {
                LazyColumn(
                    state = lazyListState,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    buildLazyColumn(state, onEvent, hasBonusSection, isInitialLoading)
                }
                // Placed after the LazyColumn in the Box so it draws over the list, pinned to the
                // top center.
                PullRefreshIndicator(
                    refreshing = state.isLoading,
                    state = pullRefreshState,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .testId("WalletRefreshIndicator")
                )
            }
        }
    )
    // Keyed on lazyListState, so collection restarts only when a different list state is passed
    // in. snapshotFlow emits the current value and then each change of isScrollInProgress, so the
    // check runs once at launch and again at every scroll start and stop.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.isScrollInProgress }
            .collect(ResumeCollector(lazyListState, onEvent))
    }
    SystemBarsAppearance()
}

private fun LazyListScope.addOperations(state: WalletScreenState, onEvent: (WalletScreenAction) -> Unit) {

    when (state.operations) {
        WalletScreenState.OperationsState.Idle -> {
            // A single item whose content is the shared WalletViewSingletons.itemContent lambda.
            item(
                content = WalletViewSingletons.itemContent
            )
        }
        // The empty case renders EmptyHistoryView with historyIsEmpty set to true.
        WalletScreenState.OperationsState.Empty -> {
            addLoadingBanner(state)
        }
        is WalletScreenState.OperationsState.Loaded -> {
            val operations = state.operations.list
            itemsIndexed(
                items = operations
            ) { idx, item ->
                val prev = operations.getOrNull(idx - 1)
                // Dates reduce to a day key, and a missing date becomes 0. For index 0 the
                // previous item is null, so prevDay is 0; the first row still always shows a date
                // because of the idx == 0 check. Two neighbours with missing dates both map to 0,
                // so the second one gets no date row.
                val prevDay = prev?.createDateTime?.let { DateFormatter.day(it) } ?: 0
                val curDay = item.createDateTime?.let { DateFormatter.day(it) } ?: 0

                // Only the first row is highlighted, and the list index is passed as its position.
                OperationsListItem(
                    item = item,
                    hasDate = (idx == 0 || (prevDay != curDay)),
                    isHighlighted = idx == 0,
                    isEnabled = item.isDetailInfoEnabled,
                    position = idx,
                    onItemClick = { onEvent(WalletScreenAction.OnOperationItemClick(item)) }
                )
            }
        }
    }
}

private fun LazyListScope.addLoadingBanner(
    state: WalletScreenState
) {
    item {
        EmptyHistoryView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.theme.dimens.horizontalPadding),
            historyIsEmpty = true
        )
    }
}

private fun LazyListScope.addHeader(
    state: WalletScreenState,
    onEvent: (WalletScreenAction) -> Unit
) {

    // Always the first list item: balance and burning-bonus data, with its own balanceLoading flag
    // separate from the pull-refresh loading.
    item {
        bonusesInfoView(
            bonusesBalance = state.balance,
            burningBonuses = state.burnDates,
            totalBurningValue = state.burningBonuses,
            totalBurningDate = state.commonBurnDate,
            isLoading = state.balanceLoading,
            onEvent = onEvent,
        )
    }
}

private fun LazyListScope.addPixPayments(
    state: WalletScreenState,
    onEvent: (WalletScreenAction) -> Unit
) {

    item {
        PixPaymentsView(
            payments = listOfNotNull(state.firstPayment, state.secondPayment, state.thirdPayment),
            onCopyClick = { onEvent(WalletScreenAction.OnCopyClick(it)) },
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.addStickyTitle(
    state: WalletScreenState,
    onEvent: (WalletScreenAction) -> Unit
) {

    // A sticky header, so the chips stay pinned at the top once the items above scroll away while
    // operations scroll beneath them.
    stickyHeader {
        ChipsContainer(
            state = state,
            onEvent = onEvent
        )
    }
}

/**
 * The order of these calls sets the order of the list items. The sticky chips row must come after
 * the header and payments and before the operations.
 */
private fun LazyListScope.buildLazyColumn(
    state: WalletScreenState,
    onEvent: (WalletScreenAction) -> Unit,
    hasBonusSection: Boolean,
    isInitialLoading: Boolean
) {
    addHeader(state, onEvent)
    if (hasBonusSection) {
        addPixPayments(state, onEvent)
    }
    if (!isInitialLoading) {
        addStickyTitle(state, onEvent)
    }
    addOperations(state, onEvent)
}

// Requests the next page of operations whenever the last item is visible.
private class ResumeCollector(
    private val state: LazyListState,
    private val onEvent: (WalletScreenAction) -> Unit
) : FlowCollector<Boolean> {
    /**
     * The emitted scroll flag is ignored, so both the start and the end of a scroll trigger the
     * visibility check.
     */
    override suspend fun emit(value: Boolean) = handleVisible(value)

    suspend fun handleVisible(visible: Boolean) {
        // Nothing here prevents repeats: each emission while the last item is visible sends
        // another pagination event.
        if (state.isLastItemVisible()) {
            onEvent(WalletScreenAction.OnOperationsPaginationEndReached)
        }
    }
}
