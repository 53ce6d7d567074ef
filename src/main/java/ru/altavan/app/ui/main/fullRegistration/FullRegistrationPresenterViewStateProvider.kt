package ru.altavan.app.ui.main.fullRegistration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh FullRegistrationView$$State each time it is asked.
 */
class `FullRegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `FullRegistrationView$$State`()
}
