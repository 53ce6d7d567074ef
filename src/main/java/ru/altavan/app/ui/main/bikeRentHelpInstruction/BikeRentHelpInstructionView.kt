/*
 * Defines what the bike rent help screen's presenter can tell its view through Moxy: show an
 * instruction step or close the screen, on top of the error and loading calls inherited from
 * BaseView.
 */
package ru.altavan.app.ui.main.bikeRentHelpInstruction

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.ui.base.BaseView

/**
 * AddToEndSingleStrategy keeps only the latest call per method, so a view that attaches again gets
 * the last step and any close request replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BikeRentHelpInstructionView : BaseView {

    fun setStep(step: InstructionBikeStep)

    fun closeScreen()

    enum class InstructionBikeStep {
        Beginning,
        Preparation,
        Acceleration,
        Deceleration,
        OvercomingObstacles,
        RentFinishing
    }

    /**
     * Overridden only to change its strategy to SkipStrategy, so an error placeholder reaches
     * views attached at call time and is never replayed later.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(isShow: Boolean, errorMessage: String) {
        super.showErrorPlaceHolder(isShow, errorMessage)
    }
}
