/*
 * Turns the websocket's running activities into ride pages and carries out the user's actions on
 * them. The activities are filtered to those with a start or booking time, sorted by that time,
 * given slots, and built into pages whose ride, vehicle, container and timer parts come from four
 * helpers. Pages can be chosen by position in the sorted list or by vehicle identifier, which sets
 * the active activity id. Closing a ride or receiving a null activity stops the timers, and the
 * rent-finish check needs a device location first.
 */
package app.activitytimer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import android.app.Application
import app.booking.BookingActions
import app.rent.state.ActiveActivityIdHolder
import app.rent.state.ActivitySlotAssigner
import app.resources2.ResourceIds
import app.result2.Result2
import websocket.WebsocketInteractor
import fragmentcallbacks.EventListener
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import location.provider.LocationProvider
import ride.state.ActiveRidePage
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.feature_main_screen.api.entity.ChangeSelectedRent
import ru.altavan.feature_main_screen.api.entity.CloseActiveRide

class RideActivityHandler(
    private val application: Application,
    private val featureScreenInteractor: EventListener,
    private val activityTimerInteractor: ActivityTimerManager,
    private val rideInfoInteractor: RideInfoMapper,
    private val vehicleInfoInteractor: VehicleInfoResolver,
    private val rideContainerInteractor: ActivityStateMapper,
    private val websocketInteractor: WebsocketInteractor,
    private val pageInteractor: ActiveActivityIdHolder,
    private val geolocationManager: LocationProvider,
    private val orderingInteractor: BookingActions,
    private val emojiInteractor: ActivitySlotAssigner
) {
    /**
     * Orders by order start time, falling back to booking time; compareValues puts a null key
     * before any value. Example: start 50 versus no start but booking 100 sorts the first one
     * ahead.
     */
    private class ActivityStartTimeComparator : Comparator<WebsocketActivity> {
        override fun compare(a: WebsocketActivity, b: WebsocketActivity): Int {
            val aTime = a.order?.startDateTimeUtc?.time ?: a.bookingsTime?.time
            val bTime = b.order?.startDateTimeUtc?.time ?: b.bookingsTime?.time
            return compareValues(aTime, bTime)
        }
    }

    /**
     * Keeps only activities that have a sort key, in their original order.
     */
    private fun filterActivitiesWithTime(activities: List<WebsocketActivity>): List<WebsocketActivity> {
        val filtered = ArrayList<WebsocketActivity>()
        activities.forEach { item ->
            val hasTime = item.order?.startDateTimeUtc?.time != null ||
                    item.bookingsTime?.time != null
            if (hasTime) {
                filtered.add(item)
            }
        }
        return filtered
    }

    /**
     * A missing location sends null coordinates, and a missing transport identifier is sent as an
     * empty string.
     */
    private fun notifySelectedRent(item: WebsocketActivity) {
        featureScreenInteractor.onEvent(
            ChangeSelectedRent(
                latitude = item.location?.lat,
                longitude = item.location?.lng,
                transportId = item.transportIdentifier.orEmpty()
            )
        )
    }

    private fun sortByStartTime(activities: List<WebsocketActivity>): List<WebsocketActivity> {
        return activities.sortedWith(ActivityStartTimeComparator())
    }

    /**
     * The index counts positions in the current websocket list after sorting by start time. An
     * index out of range, or an activity without an id, leaves the active activity unchanged.
     */
    suspend fun openActivityAt(index: Int) {
        val activities = sortByStartTime(websocketInteractor.getActivities().value)
        val selectedActivity = activities.getOrNull(index)
        selectedActivity?.activityId?.let { activityId ->
            pageInteractor.setActivityId(activityId)
        }
    }

    /**
     * Uses the first activity whose transport identifier matches; no match changes nothing.
     */
    suspend fun openActivityByVehicle(vehicleIdentifier: String) {
        val activities = websocketInteractor.getActivities().value
        val selectedActivity = activities.find { it.transportIdentifier == vehicleIdentifier }
        selectedActivity?.activityId?.let { activityId ->
            pageInteractor.setActivityId(activityId)
        }
    }

    /**
     * Slots are updated from the sorted list before any page is built, so slot order follows page
     * order.
     */
    suspend fun buildActivityResults(activities: List<WebsocketActivity>): List<ActiveRidePage> {
        val filteredActivities = filterActivitiesWithTime(activities)
        val orderedActivities = sortByStartTime(filteredActivities)
        emojiInteractor.updateSlots(orderedActivities)
        return orderedActivities.map { activity ->
            // Each page is built in its own scope; its parts are loaded concurrently
            coroutineScope {
                async {
                    val rideInfo = async { rideInfoInteractor.loadRideInfo(activity) }
                    val vehicleInfo = async { vehicleInfoInteractor.buildVehicleInfo(activity) }
                    val rideContainer = async { rideContainerInteractor.buildState(activity) }
                    val timer = async { activityTimerInteractor.getTimer(activity) }
                    // An activity without an id gets an empty-string id.
                    ActiveRidePage(
                        activityId = activity.activityId.orEmpty(),
                        rideInfoState = rideInfo.await(),
                        vehicleInfoState = vehicleInfo.await(),
                        rideContainerState = rideContainer.await(),
                        timerState = timer.await(),
                    )
                }
            }
        }.awaitAll()
    }

    /** The user's running activities as the websocket keeps them, each list as a success. */
    fun restore(): Flow<Result2<List<WebsocketActivity>>> =
        websocketInteractor.getActivities().map { Result2.Success(it) }

    /**
     * Timers are stopped before the screen is told to close the ride.
     */
    suspend fun closeActiveRide() {
        activityTimerInteractor.stopTimers()
        featureScreenInteractor.onEvent(CloseActiveRide)
    }

    /**
     * A null activity means none is selected, so the timers stop; otherwise the screen is told
     * about the selected rent.
     */
    suspend fun onActivityUpdated(activity: WebsocketActivity?) {
        if (activity != null) {
            notifySelectedRent(activity)
        } else {
            activityTimerInteractor.stopTimers()
        }
    }

    /**
     * Returns the same error message both when no location is available and when the booking check
     * returns null. The transport identifier is sent as an empty string if missing.
     */
    suspend fun fetchRentFinishAllowance(activity: WebsocketActivity): Result2<RentFinishAllowEntity> {
        val location = geolocationManager.getLocation() ?: return Result2.Error(
            message = application.getString(ResourceIds.finishCheckError)
        )
        return orderingInteractor.checkRentFinishAllowed(
            identifier = activity.transportIdentifier.orEmpty(),
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = location.accuracy
        ) ?: Result2.Error(
            message = application.getString(ResourceIds.finishCheckError)
        )
    }
}
