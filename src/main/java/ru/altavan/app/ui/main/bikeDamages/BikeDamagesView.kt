/*
 * Declares the screen operations a presenter drives on the vehicle damage report, extending
 * BaseView, and the annotations here pick the replay strategy that the state class gives each
 * call.
 */
package ru.altavan.app.ui.main.bikeDamages

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.BikeDamageResponse
import ru.altavan.app.data.api.model.ScooterDamageResponse
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.BaseView

/**
 * Methods without their own annotation default to AddToEndSingleStrategy, so the last call of each
 * is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BikeDamagesView : BaseView {
    fun setVehicleNumber(vehicleNumber: String)
    fun showBikeAddress(bikeAddress: String)
    fun blockDamagesUi(block: Boolean)
    fun setupPhoto(damagePhotosUri: List<Uri>)
    fun onPhotoAdded()
    fun onPhotoRemoved(position: Int)
    fun setupBikeDamagesSelector(availableDamages: List<BikeDamageResponse>)
    fun setupScooterDamagesSelector(availableDamages: List<ScooterDamageResponse>)
    /**
     * Overrides the default so this error is delivered once rather than re-shown after every
     * reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class) fun showBikeNumberError()
    fun enableSendButton(enable: Boolean)
    fun exit()
    fun setupVehicleType(vehicleType: VehicleModel.Type)
}
