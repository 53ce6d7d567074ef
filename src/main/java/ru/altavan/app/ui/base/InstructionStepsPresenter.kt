package ru.altavan.app.ui.base

import ru.altavan.app.data.repository.AnalyticService

/**
 * Walks an instruction's steps in their declared order, from the first: next goes forward and closes the
 * screen after the last step, back goes one step back and closes the screen from the first.
 */
abstract class InstructionStepsPresenter<View : BaseView, Step : Enum<Step>>(
    analyticService: AnalyticService,
    private val steps: Array<Step>
) : BasePresenter<View>(analyticService) {

    private var step = steps.first()

    protected abstract fun View.showStep(step: Step)

    protected abstract fun View.close()

    /** Shows the current step again (the screen calls it on every resume). */
    fun onStepRepeat() {
        viewState.showStep(step)
    }

    fun onNextButtonClick() {
        if (step.ordinal == steps.lastIndex) {
            viewState.close()
        } else {
            step = steps[step.ordinal + 1]
            viewState.showStep(step)
        }
    }

    fun onBackButtonClick() {
        if (step.ordinal == 0) {
            viewState.close()
        } else {
            step = steps[step.ordinal - 1]
            viewState.showStep(step)
        }
    }
}
