/*
 * Declares the booking screen's three roles. The presenter receives lifecycle and user events, the
 * view shows the timer, the rent state and errors, and the router closes the screen with or
 * without an OK result.
 */
package ru.altavan.app.ui.main.ride.booking

import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface BookingContract {

    interface Presenter {
        fun init(screenState: ScreenState)

        fun onBookingYes()

        fun finish()

        fun onCancelBooking()

        fun onDestroy()
    }

    interface View {

        fun init(presenter: Presenter)

        fun updateBookingTimer(type: VehicleModel.Type, seconds: Int)

        fun setStartRentUI()

        fun showAlertError(message: String)
    }

    interface Router {
        fun finish()

        fun finishWithResultOk()
    }
}
