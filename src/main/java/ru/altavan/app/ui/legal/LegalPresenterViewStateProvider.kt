/*
 * Supplies Moxy with a new LegalView$$State each time getViewState is called.
 */
package ru.altavan.app.ui.legal

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LegalPresenter$$ViewStateProvider` : ViewStateProvider() {    override fun getViewState(): MvpViewState<out MvpView> {
        return `LegalView$$State`()
}
}
