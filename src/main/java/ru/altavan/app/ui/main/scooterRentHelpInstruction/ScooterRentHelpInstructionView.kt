/*
 * Moxy view contract for the instruction screen. Its commands replay the latest call on reattach,
 * but error placeholder calls are skipped.
 */
package ru.altavan.app.ui.main.scooterRentHelpInstruction

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ScooterRentHelpInstructionView : BaseView {

    fun setStep()

    fun closeScreen()

    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

}
