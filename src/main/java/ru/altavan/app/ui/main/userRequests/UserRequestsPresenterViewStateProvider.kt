package ru.altavan.app.ui.main.userRequests

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh UserRequestsView$$State each time it is asked.
 */
class `UserRequestsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `UserRequestsView$$State`()
}
