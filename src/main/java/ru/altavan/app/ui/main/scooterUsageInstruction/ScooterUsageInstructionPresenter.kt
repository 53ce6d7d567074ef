/*
 * Passes every InstructionStep value, in declared order, to InstructionStepsPresenter and maps its
 * two generic view calls onto this screen's view.
 */
package ru.altavan.app.ui.main.scooterUsageInstruction

import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.ui.base.InstructionStepsPresenter
import ru.altavan.app.ui.main.scooterUsageInstruction.ScooterUsageInstructionView.InstructionStep

/** Walks the scooter instruction's steps. */
@InjectViewState
class ScooterUsageInstructionPresenter(analyticService: AnalyticService) :
    InstructionStepsPresenter<ScooterUsageInstructionView, InstructionStep>(analyticService, InstructionStep.values()) {

    /**
     * Showing a step becomes the view's setStep.
     */
    override fun ScooterUsageInstructionView.showStep(step: InstructionStep) = setStep(step)

    /**
     * Closing becomes the view's closeScreen.
     */
    override fun ScooterUsageInstructionView.close() = closeScreen()
}
