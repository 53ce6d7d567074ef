/*
 * Immutable state for the orders screen: page counters, a loading flag, and the list as loading,
 * error, empty or data.
 */
package app.orders2

import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem

data class OrdersScreenState(
    val nextPage: Int = 1,
    val totalPages: Int = 1,
    val orders: OrdersListState = OrdersListState.Loading,
    val isLoading: Boolean = false,
) {

    sealed class OrdersListState {

        data object Loading : OrdersListState()

        data object Error : OrdersListState()

        data object Empty : OrdersListState()

        data class HasData(val items: List<OrdersListItem>) : OrdersListState()
    }
}
