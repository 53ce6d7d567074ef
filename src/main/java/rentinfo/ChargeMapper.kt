/*
 * Converts the websocket activity's charge data into a ChargeResponse, copying its five charge
 * fields unchanged.
 */
package rentinfo

import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse

class ChargeMapper {

    /**
     * Returns null when the charge is null; otherwise the fields pass positionally, so their order
     * must match the ChargeResponse constructor.
     */
    fun map(charge: WebsocketActivity.Charge?) = charge?.let {
        ChargeResponse(
                charge.batteryPercent,
                charge.remainKm,
                charge.batteryForActiveInHours,
                charge.batteryForPassiveInHours,
                charge.status
        )
    }
}
