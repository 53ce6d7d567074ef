/*
 * Declares the view, presenter and router roles of the ride cost sheet; the presenter passes the
 * model to the view and dismissals to the router.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

interface ActiveRideDetailCostContract {

    interface View {
        fun init(presenter: Presenter, activeRide: ActiveRideModel)
    }

    interface Router {
        fun onDismiss()
    }

    interface Presenter {
        fun init(model: ActiveRideModel)

        fun onDismiss()
    }

}
