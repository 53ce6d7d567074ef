/*
 * On a failed bike rent order, stops any running activation timer, lets the presenter handle the
 * error, then logs the failure with the server cause, vehicle identifier and screen name.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Consumer
import ru.altavan.app.AmplitudeLogger
import ru.altavan.app.serverExceptionCause
import ru.altavan.app.data.api.model.Vehicle

internal class ActivationPresenterActivateRentLambda4(
    private val vehicleModel: Vehicle,
    private val presenter: ActivationPresenter,
    private val isSwitchChecked: Boolean
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.cancelActivationTimer?.dispose()
        presenter.handleError(e)
        AmplitudeLogger.rentalFailLog(
            "bike",
            e.serverExceptionCause(),
            vehicleModel.vehicleInfo.identifier,
            "activation_screen"
        )
    }
}
