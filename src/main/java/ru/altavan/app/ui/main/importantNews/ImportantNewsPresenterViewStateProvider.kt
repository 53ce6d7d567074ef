package ru.altavan.app.ui.main.importantNews

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh ImportantNewsView$$State each time it is asked.
 */
class `ImportantNewsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ImportantNewsView$$State`()
}
