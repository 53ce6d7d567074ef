/*
 * Holds the vehicle details the UI displays, combining types from the websocket activity, ordering
 * charge, lock and vehicle status packages.
 */
package ride.state

import androidx.compose.ui.graphics.Color
import app.subscription4.ImageQuality
import app.config.DesignSystem
import vehicle.status.VehicleStatus
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.LockType

/**
 * Every property has a default, mostly null, so VehicleInfoState() builds an empty state.
 * vehicleNumber defaults to an empty string instead of null, and textColor defaults to the design
 * system's text color.
 */
data class VehicleInfoState(
    val charge: ChargeResponse.ChargeStatus? = null,
    val transportIdentifier: String? = null,
    val isWaiting: Boolean = false,
    val batteryState: ImageQuality? = null,
    val vehicleNumber: String = "",
    val vehicleStatus: VehicleStatus? = null,
    val status: WebsocketActivity.ActivityStatus? = null,
    val lockType: LockType? = null,
    val lockCode: String? = null,
    val isLocked: Boolean = false,
    val transportType: WebsocketActivity.TransportType? = null,
    val bonuses: String? = null,
    val textColor: Color = DesignSystem.colors.text.color,
    val emojiId: Int? = null,
)
