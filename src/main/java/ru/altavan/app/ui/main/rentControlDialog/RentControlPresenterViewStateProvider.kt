package ru.altavan.app.ui.main.rentControlDialog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh RentControlView$$State each time it is asked.
 */
class `RentControlPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `RentControlView$$State`()
}
