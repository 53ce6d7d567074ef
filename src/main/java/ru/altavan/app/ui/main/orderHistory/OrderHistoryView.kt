/*
 * Declares what the order history screen can be told to show. Its four own methods keep their
 * latest call for replay in Moxy, while the error placeholder is never stored.
 */
package ru.altavan.app.ui.main.orderHistory

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.data.api.model.Order
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderHistoryView : BaseView {
    fun addData(orders: List<Order>)
    fun showOrderSummary()
    fun showNoHistory()
    fun showNoConnectionError()

    /**
     * This override only changes the strategy, so a placeholder shown once is not shown again when
     * a view reattaches.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

}
