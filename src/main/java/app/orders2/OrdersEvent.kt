/*
 * Closed set of events: initial data load, or operations pagination reaching its end.
 */
package app.orders2

sealed class OrdersEvent {

    data object OnInitData : OrdersEvent()
    data object OnOperationsPaginationEndReached : OrdersEvent()
}
