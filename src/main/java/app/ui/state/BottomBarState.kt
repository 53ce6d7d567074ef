/*
 * Immutable bottom-bar snapshot whose defaults describe an idle bar with no current activity and
 * zero purchases.
 */
package app.ui.state

import ru.altavan.base_websocket.api.entity.WebsocketActivity

data class BottomBarState(
    val currentActivity: WebsocketActivity? = null,
    val activityType: ActivityAction = ActivityAction.Idle(emptyList()),
    val minutePackagePurchaseCount: Int = 0,
)
