/*
 * Renders the loaded order detail sheet as an app bar, an optional tab row and a horizontal pager,
 * all driven by one DetailOrderBottomSheetState. The caller's PagerState is shared by the tab row
 * and the pager, so the tabs track the pager's position while it scrolls. Each pager index is
 * looked up in state.pages and mapped to the INFO or PRICE content, which is fed from the same
 * state. User actions in the pages are wrapped in DetailOrderEvent values and passed to onEvent,
 * which the tab row also receives.
 */
package app.orderhistory.detailsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.orderdetail.DoubleTabRow
import app.ui.orderdetail.DetailOrderAppBar
import app.ui.orderdetail.rememberOrderDetailTabs
import detailOrder.DetailOrderBottomSheetState
import detailOrder.DetailOrderEvent
import feature.orderhistory.pricepage.DetailOrderPriceContent
import orderhistory.infopage.detailOrderInfoContent as DetailOrderInfoContent
import ru.altavan.order_history_impl.domain.entity.SelectedPage

@Composable
internal fun detailOrderSheetDefault(
    state: DetailOrderBottomSheetState,
    onEvent: (DetailOrderEvent) -> Unit,
    pagerState: PagerState,
) {
    // Without an order view nothing is drawn at all, not even the app bar.
    val order = state.orderView ?: return
    val tabs = rememberOrderDetailTabs()

    DetailOrderAppBar(
        orderView = order,
        modifier = Modifier,
    )
    // When the order has no detail tab only the row is hidden; the pager is still drawn with the
    // same state.
    if (order.isDetailTabAvailable) {
        // selectedIndex follows the settled page while highlightedIndex follows targetPage, so
        // during a swipe the highlight can move to the destination before the selection changes.
        DoubleTabRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.horizontal
                ),
            selectedIndex = pagerState.currentPage,
            highlightedIndex = pagerState.targetPage,
            tabs = tabs,
            onEvent = onEvent,
        )
    }
    // beyondViewportPageCount = 1 keeps one page on each side composed off-screen, so the
    // neighbouring page is ready before it scrolls into view.
    HorizontalPager(
        modifier = Modifier,
        state = pagerState,
        beyondViewportPageCount = 1,
        verticalAlignment = Alignment.Top,
    ) { page ->
        pageContent(
            state = state,
            onEvent = onEvent,
            pageIndex = page
        )
    }
}

@Composable
private fun PagerScope.pageContent(
    state: DetailOrderBottomSheetState,
    onEvent: (DetailOrderEvent) -> Unit,
    pageIndex: Int,
) {
    // An index outside state.pages renders an empty page instead of throwing, e.g. page 2 when
    // only two pages are listed.
    val page = state.pages.getOrNull(pageIndex) ?: return
    // Repeated because the outer null check does not carry into this separate function.
    val orderView = state.orderView ?: return
    when (page) {
        // The photo callback forwards the clicked value inside OnPhotoClicked, while an insurance
        // tap sends OnInsuranceClicked with no data.
        SelectedPage.INFO -> {
            DetailOrderInfoContent(
                orderView = orderView,
                isInsured = state.isInsuranceLoading,
                onInsuranceClick = { onEvent(DetailOrderEvent.OnInsuranceClicked) },
                provider = state.insuranceProvider,
                showInsurance = state.isInsuranceActive,
                onImageClicked = {
                    onEvent(DetailOrderEvent.OnPhotoClicked(it))
                },
                photos = state.finishPhotosUrls
            )
        }
        // The receipt callback passes the clicked item into OnReceiptClicked; the trip report
        // button's state is read from the sheet state, and a tap sends OnTripReportClicked.
        SelectedPage.PRICE -> {
            DetailOrderPriceContent(
                orderView = orderView,
                info = state.paymentInfo,
                receipts = state.receiptUrls,
                onReceiptClick = {
                    onEvent(DetailOrderEvent.OnReceiptClicked(it))
                },
                tripReportButtonState = state.tripReportButtonState,
                onTripReportButtonClick = {
                    onEvent(DetailOrderEvent.OnTripReportClicked)
                },
            )
        }
    }
}
