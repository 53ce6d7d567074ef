package ru.altavan.app.ui.main.scooterRentHelpInstruction

import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.ui.base.BasePresenter

/**
 * The lock-opening help has one step: it is shown when the screen starts, and both the OK button
 * and back close the screen.
 */
@InjectViewState
class ScooterRentHelpInstructionPresenter(analyticService: AnalyticService) :
    BasePresenter<ScooterRentHelpInstructionView>(analyticService) {

    fun onStartShow() {
        viewState.setStep()
    }

    fun onNextButtonClick() {
        viewState.closeScreen()
    }

    fun onBackButtonClick() {
        viewState.closeScreen()
    }
}
