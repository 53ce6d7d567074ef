/*
 * Looks up the snapshot's selected activity and stores it in the view model's bottom-bar state
 * through updateState, together with an action derived from its status. Nothing changes when no
 * listed activity's id equals the selected id.
 */
package app.activeride2

import kotlinx.coroutines.CoroutineScope
import obdetor.contract.ActivitiesSnapshot
import app.ride.BookingModel
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import state.ActivityAction
import app.ui.state.BottomBarState

internal class ActivityStatusUpdater(
    private val activities: ActivitiesSnapshot,
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // The first matching activity wins, so any later duplicates in the list are ignored.
        val activity = activities.list.firstOrNull { it.activityId == activities.activityId } ?: return
        // A booked activity shows its loaded status; any other gets the pause/resume/complete buttons.
        if (activity.status == WebsocketActivity.ActivityStatus.Booking) {
            // The rent status is fetched before the state update, so the copy lambda only
            // assembles the new state.
            val rentStatus = viewModel.orderingEventsAccess.loadRentStatus(activity)
            viewModel.updateState { withStatus(activity, rentStatus, it) }
        } else {
            viewModel.updateState { withBooking(activity, viewModel, it) }
        }
    }

    /**
     * Replaces the current activity and sets a status action carrying the loaded booking model;
     * copy keeps every other field.
     */
    private fun withStatus(
        activity: WebsocketActivity,
        vehicle: BookingModel,
        state: BottomBarState,
    ) = state.copy(currentActivity = activity, action = ActivityAction.Status(vehicle))

    /**
     * Creates new callback objects on each call, all bound to the same view model, so each button
     * reaches that view model's pause, resume or complete handler.
     */
    private fun withBooking(
        activity: WebsocketActivity,
        viewModel: MapBookingViewModel,
        state: BottomBarState,
    ) = state.copy(
        currentActivity = activity,
        action =
            ActivityAction.Booking(
                viewModel.buttonsInteractor.createButtons(
                    activity,
                    PauseCallback(viewModel),
                    ResumeCallback(viewModel),
                    CompleteCallback(viewModel),
                ),
            ),
    )
}
