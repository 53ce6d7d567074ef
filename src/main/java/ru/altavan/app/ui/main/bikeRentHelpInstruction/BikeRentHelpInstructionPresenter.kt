package ru.altavan.app.ui.main.bikeRentHelpInstruction

import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.main.bikeRentHelpInstruction.BikeRentHelpInstructionView.InstructionBikeStep

/**
 * Walks the bike instruction's steps in their declared order: next goes forward and closes the
 * screen after the last step, back goes one step back and closes the screen from the first.
 */
@InjectViewState
class BikeRentHelpInstructionPresenter(analyticService: AnalyticService) :
    BasePresenter<BikeRentHelpInstructionView>(analyticService) {

    private var step = InstructionBikeStep.Beginning

    /** Shows the current step again (the screen calls it on every resume). */
    fun onStepRepeat() {
        viewState.setStep(step)
    }

    fun onNextButtonClick() {
        val steps = InstructionBikeStep.values()
        if (step.ordinal == steps.lastIndex) {
            viewState.closeScreen()
        } else {
            step = steps[step.ordinal + 1]
            viewState.setStep(step)
        }
    }

    fun onBackButtonClick() {
        if (step.ordinal == 0) {
            viewState.closeScreen()
        } else {
            step = InstructionBikeStep.values()[step.ordinal - 1]
            viewState.setStep(step)
        }
    }
}
