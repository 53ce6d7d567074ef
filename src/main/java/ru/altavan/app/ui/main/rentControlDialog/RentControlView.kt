/*
 * Declares the calls a presenter makes on the rent control dialog and, through Moxy strategy
 * annotations, how each call is kept for replay to a recreated view. RentControlView$$State
 * implements the same contract with matching strategies.
 */
package ru.altavan.app.ui.main.rentControlDialog

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.ui.base.BaseDialogView
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity

/**
 * Methods without their own annotation inherit AddToEndSingleStrategy, which keeps only their
 * latest call for replay.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface RentControlView : BaseDialogView {
    fun setup(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition?
    )

    /**
     * This method and the others marked OneExecutionStateStrategy are one-shot. Each runs once on
     * a view and then leaves the queue.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showLockCode(lockCode: String)

    fun showBicycleRentFinishHelp(activityData: ActivityData)

    fun showWaitingConfirmationInstruction()

    fun showWaitingElectroConfirmationInstruction()

    fun updateRentConditionState(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition?
    )

    fun finish()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun prepareBluetooth()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showNinebotVideoInstruction()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun hideNinebotVideoInstruction()

    fun onNinebotLockClosed(value: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openEndingScreen(activatedRate: RentFinishAllowEntity)
}
