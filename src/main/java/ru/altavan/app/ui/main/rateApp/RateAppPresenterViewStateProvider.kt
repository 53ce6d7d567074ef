package ru.altavan.app.ui.main.rateApp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh RateAppView$$State each time it is asked.
 */
class `RateAppPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `RateAppView$$State`()
}
