/*
 * Builds the bottom-bar content for an active activity: a booking gets a BookingModel with
 * vehicle, free-minutes and subscription flags, and any other status gets the supplied buttons.
 */
package rentinfo

import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.ride.ActiveRideButton
import app.ride.BookingModel
import app.ui.state.ActivityAction
import ru.altavan.base_websocket.api.entity.WebsocketActivity

class RentStatusLoader(
        private val vehicleMapper: VehicleMapper,
        private val subscriptionInteractor: SubscriptionRepository2) {

    suspend fun loadRentStatus(activity: WebsocketActivity): BookingModel {
        val vehicle = vehicleMapper.buildVehicle(activity)
        val subscriptions = subscriptionInteractor.getUserSubscriptions()
        // A failed or non-success subscription result is treated as having no active subscription.
        val activeSubscription =
                (subscriptions as? Result2.Success)
                        ?.data
                        ?.firstOrNull { it.isStatusActive }
        // Free minutes count as present whenever the value is non-null, even if it is zero.
        return BookingModel(vehicle, activity.solteTia?.freeMinutes != null, activeSubscription != null)
    }

    /** The bottom bar for [activity]: a booked vehicle shows its tariffs, a ride its [buttons]. */
    suspend fun map(activity: WebsocketActivity, buttons: List<ActiveRideButton>): ActivityAction =
        if (activity.status == WebsocketActivity.ActivityStatus.Booking) {
            // Vehicle building and the subscription request run only in this booking branch.
            ActivityAction.Active(loadRentStatus(activity))
        } else {
            ActivityAction.Buttons(buttons)
        }
}
