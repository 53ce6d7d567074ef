package ru.altavan.app.ui.main.bicycleFinishRentHintDialog

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.ui.base.BaseDialogView

/**
 * The hint shown when a bicycle ride is being finished: the lock instructions, and the Bluetooth
 * steps for an OFO lock. These calls go only to a view attached at the time.
 */
interface BicycleFinishRentHintView : BaseDialogView {

    @StateStrategyType(SkipStrategy::class)
    fun setup(activityData: ActivityData, conditionCondition: RentFinishingZoneCondition)

    @StateStrategyType(SkipStrategy::class)
    fun showBluetoothButton(needShow: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun finish()

    @StateStrategyType(SkipStrategy::class)
    fun showBluetoothConnectionProgress(need: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun prepareBluetooth()

    @StateStrategyType(SkipStrategy::class)
    fun showOfoBleHelp()

    @StateStrategyType(SkipStrategy::class)
    fun showWaitForDevice(need: Boolean)
}
