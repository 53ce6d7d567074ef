package ru.altavan.app.ui.main.reportProblem

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Returns a fresh ReportProblemView$$State each time it is asked.
 */
class `ReportProblemPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ReportProblemView$$State`()
}
