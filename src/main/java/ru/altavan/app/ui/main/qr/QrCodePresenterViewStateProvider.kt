/*
 * Supplies Moxy with a new QrCodeView$$State object whenever the presenter requests its view
 * state.
 */
package ru.altavan.app.ui.main.qr

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `QrCodeView$$State`()
    }
}
