/*
 * Declares the router, view and presenter roles of the order history screen; the view is handed
 * its presenter through init, and the presenter handles loading, paging and order taps.
 */
package ru.altavan.app.ui.main.order_history.order_history

import ru.altavan.app.data.api.model.Order

interface OrderHistoryContract {

    interface Router {
        fun showOrderSummary()
    }

    interface View {

        fun init(presenter: Presenter)

        fun showLoading(isFirstLoad: Boolean)
        fun hideLoading()
        fun showError(error: String)
        fun showNoHistory()
        fun addData(orders: List<Order>)
        fun showNoConnectionError()
    }

    interface Presenter {
        fun onDestroy()

        fun init()
        fun onLoadMore()
        fun onOrderClick(order: Order)
    }
}
