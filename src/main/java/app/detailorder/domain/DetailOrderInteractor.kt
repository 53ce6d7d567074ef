package app.detailorder.domain

import kotlinx.coroutines.flow.StateFlow
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.MapState

/**
 * The open order's loader as the order destination sees it: its map and loading flag, and
 * loading and clearing the order (app.rental.OrderDetailViewModel, which the detail sheet shows).
 */
interface DetailOrderInteractor {
    val mapState: StateFlow<MapState?>
    val loading: StateFlow<Boolean>
    fun loadOrder(orderId: String, orderType: OrderType)
    fun resetState()
}
