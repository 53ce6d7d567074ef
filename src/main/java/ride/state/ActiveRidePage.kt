/*
 * Bundles the timer, ride info, vehicle info and container state of one ride, each defaulting to
 * its no-argument instance.
 */
package ride.state

data class ActiveRidePage(
    val activityId: String = "",
    val timerState: TimerState = TimerState(),
    val rideInfoState: RideInfoState = RideInfoState(),
    val vehicleInfoState: VehicleInfoState = VehicleInfoState(),
    val rideContainerState: RideContainerState = RideContainerState()
)
