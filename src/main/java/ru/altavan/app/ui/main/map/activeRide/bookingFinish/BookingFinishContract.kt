/*
 * Declares the finish screen's roles: the presenter takes the ride and back requests, the view
 * binds them, and the router navigates back.
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

interface BookingFinishContract {
    interface Presenter {
        fun init(model: ActiveRideModel)
        fun onBackPressed()
    }

    interface Router {
        fun onBackPressed()
    }

    interface View {
        fun init(presenter: Presenter, activeRide: ActiveRideModel)
    }
}
