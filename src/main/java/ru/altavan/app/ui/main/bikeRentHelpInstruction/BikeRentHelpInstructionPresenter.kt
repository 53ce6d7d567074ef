/*
 * Ties the shared step walker to the bike instruction screen, stepping through every
 * InstructionBikeStep in declared order.
 */
package ru.altavan.app.ui.main.bikeRentHelpInstruction

import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.ui.base.InstructionStepsPresenter
import ru.altavan.app.ui.main.bikeRentHelpInstruction.BikeRentHelpInstructionView.InstructionBikeStep

/** Walks the bike instruction's steps. */
@InjectViewState
class BikeRentHelpInstructionPresenter(analyticService: AnalyticService) :
    InstructionStepsPresenter<BikeRentHelpInstructionView, InstructionBikeStep>(analyticService, InstructionBikeStep.values()) {

    /**
     * Each step change goes to the view's setStep; stepping past either end calls closeScreen.
     */
    override fun BikeRentHelpInstructionView.showStep(step: InstructionBikeStep) = setStep(step)

    override fun BikeRentHelpInstructionView.close() = closeScreen()
}
