/*
 * Connects the view and router: init hands itself and the ride to the view, and back requests go
 * to the router.
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

class BookingFinishPresenter(
    private val view: BookingFinishContract.View,
    private val router: BookingFinishContract.Router
) : BookingFinishContract.Presenter {
    override fun init(model: ActiveRideModel) {
        view.init(this, model)
    }

    override fun onBackPressed() {
        router.onBackPressed()
    }
}
