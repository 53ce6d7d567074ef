package ru.altavan.app.ui.main.userRequests.userAppeal

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh UserAppealView$$State each time it is asked.
 */
class `UserAppealPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `UserAppealView$$State`()
}
