package ru.altavan.app.ui.main.orderSummary

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh OrderSummaryView$$State each time it is asked.
 */
class `OrderSummaryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `OrderSummaryView$$State`()
}
