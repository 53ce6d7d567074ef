/*
 * Chooses which bottom-sheet body to draw from the state: a loading sheet while loading, otherwise
 * a layout picked by order type.
 */
package app.orderhistory.detailsheet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import detailOrder.DetailOrderBottomSheetState
import detailOrder.DetailOrderEvent
import ru.altavan.feature_order_history.api.entity.OrderType

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun DetailOrderBottomSheetView(
    modifier: Modifier = Modifier,
    state: DetailOrderBottomSheetState,
    onEvent: (DetailOrderEvent) -> Unit,
    pagerState: PagerState
) {

    if (state.isLoading) {
        loadingSheet(modifier)
    } else {
        when (state.orderType) {
            // With no order type set yet, nothing is drawn.
            null -> Unit
            // Bike, scooter and snow-scooter orders share the paged layout, and only that layout
            // receives the pager state.
            OrderType.Bike,
            OrderType.Scooter,
            OrderType.SnowScooter -> detailOrderSheetDefault(state, onEvent, pagerState)
            OrderType.Powerbank -> DetailPbOrderSheetDefault(state, onEvent)
        }
    }
}
