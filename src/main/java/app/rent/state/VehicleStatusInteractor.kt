package app.rent.state

import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse
import vehicle.status.VehicleStatus

/**
 * Reads the vehicle's state during a rent from its websocket activity: the charge status sent as
 * a string, and the status line the ride card shows.
 */
class VehicleStatusInteractor {

    /** The charge status whose server value the activity carries; null for none or an unknown one. */
    fun resolveChargeStatus(charge: WebsocketActivity.Charge?): ChargeResponse.ChargeStatus? =
        ChargeResponse.ChargeStatus.entries.firstOrNull { it.status == charge?.status }

    /**
     * Starting while ordering, then the charge while riding (empty or extremely low, low, started),
     * turned off while paused and shutting down while closing; none for a booking.
     */
    fun resolveVehicleStatus(activity: WebsocketActivity): VehicleStatus? = when (activity.status) {
        WebsocketActivity.ActivityStatus.Ordering -> VehicleStatus.Starting
        WebsocketActivity.ActivityStatus.Ordered -> when (resolveChargeStatus(activity.charge)) {
            ChargeResponse.ChargeStatus.EMPTY,
            ChargeResponse.ChargeStatus.CHARGE_IS_EXTREMELY_LOW -> VehicleStatus.BatteryIsEmpty
            ChargeResponse.ChargeStatus.CHARGE_IS_LOW -> VehicleStatus.BatteryIsLow
            else -> VehicleStatus.Started
        }
        WebsocketActivity.ActivityStatus.Waiting -> VehicleStatus.TurnedOff
        WebsocketActivity.ActivityStatus.Closing -> VehicleStatus.Shutdown
        else -> null
    }
}
