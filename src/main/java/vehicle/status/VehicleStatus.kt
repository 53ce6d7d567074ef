package vehicle.status

import resources.R

/**
 * The line shown under the vehicle on the active ride card: its text and whether a spinner runs
 * beside it (while the vehicle is starting or shutting down).
 */
sealed class VehicleStatus(val textId: Int, val isLoading: Boolean = false) {
    data object Starting : VehicleStatus(R.string.travel_status_starting, isLoading = true)
    data object Started : VehicleStatus(R.string.travel_status_started)
    data object BatteryIsLow : VehicleStatus(R.string.travel_status_battery_is_low)
    data object BatteryIsEmpty : VehicleStatus(R.string.travel_status_battery_is_empty)
    data object TurnedOff : VehicleStatus(R.string.travel_status_turned_off)
    data object Shutdown : VehicleStatus(R.string.travel_status_shutdown, isLoading = true)
}
