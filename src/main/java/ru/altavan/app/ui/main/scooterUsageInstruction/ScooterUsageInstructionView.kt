/*
 * Declares the commands a presenter sends to the scooter usage instruction screen, with
 * AddToEndSingleStrategy as the default replay rule for each method.
 */
package ru.altavan.app.ui.main.scooterUsageInstruction

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ScooterUsageInstructionView : BaseView {

    fun setStep(step: InstructionStep)

    fun closeScreen()

    /**
     * Overridden only to attach SkipStrategy in place of the interface-wide default; the body
     * delegates to BaseView.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

    /**
     * These are the values setStep accepts.
     */
    enum class InstructionStep {
        Beginning, Preparation, Acceleration, Deceleration, OvercomingObstacles, RentFinishing
    }
}
