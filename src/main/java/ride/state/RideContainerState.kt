/*
 * Holds a ride's live activity, current geofence, speed limit and low-charge level, where null
 * means none is known, plus its city, order and vendor ids.
 */
package ride.state

import ru.altavan.base_websocket.api.entity.WebsocketActivity

data class RideContainerState(
    val currentActivity: WebsocketActivity? = null,
    val geoFence: GeoFence? = null,
    val isAdditionalButtonVisibility: Boolean = false,
    val speedLimit: Int? = null,
    val cityId: String = "",
    val orderId: String = "",
    val vendorId: String = "",
    val lowChargeStatus: LowChargeStatus? = null
)
