package ru.altavan.app.ui.main.lowBatteryDialog

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.ui.base.BaseDialogView

/**
 * The low-battery warning dialog: the vehicle with the time it has left, and the way to the
 * nearest parking. Both calls keep their latest one for a view that attaches again.
 */
interface LowBatteryView : BaseDialogView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setup(vehicle: Vehicle?, secondsLeft: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNearestParking()
}
