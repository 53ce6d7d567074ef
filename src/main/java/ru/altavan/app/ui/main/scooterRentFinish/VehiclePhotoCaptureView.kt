/*
 * Adds photo-step state changes and finishing to BaseView. Methods default to
 * AddToEndSingleStrategy, so they replay on reattach. showErrorPlaceHolder is overridden only to
 * switch it to SkipStrategy.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface VehiclePhotoCaptureView : BaseView {
    fun setState(state: State)
    fun finishVehiclePhotoCapturing()

    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

    enum class State {
        TakeScooterPhoto,
        TakeBikePhoto,
        ConfirmPhoto
    }
}
