/*
 * Moxy view state provider for ActivationPresenter; each call builds a new ActivationView$$State.
 */
package ru.altavan.app.ui.main.activation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ActivationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ActivationView$$State`()
    }
}
