package app.ui.state

import app.ride.ActiveRideButton
import app.ride.BookingModel

/**
 * What the active ride's bottom bar shows for the current activity: nothing yet, a booked
 * vehicle's tariffs to start it with, or a running ride's buttons.
 */
sealed class ActivityAction {

    data class Idle(val buttons: List<ActiveRideButton>) : ActivityAction()

    data class Active(val info: BookingModel) : ActivityAction()

    data class Buttons(val buttons: List<ActiveRideButton>) : ActivityAction()
}
