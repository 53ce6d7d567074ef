/*
 * Carries preformatted cost and distance strings and booking and kilometre flags, with the cost
 * colour starting as the design system's secondary text colour.
 */
package ride.state

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import ru.altavan.base_websocket.api.entity.WebsocketActivity

data class RideInfoState(
    val costTextColor: Color = DesignSystem.colors.textColors.secondary,
    val cost: String = "",
    val distance: String = "",
    val isBooking: Boolean = false,
    val isShowKilometers: Boolean = false,
    val currentActivity: WebsocketActivity? = null
)
