/*
 * Pairs an activity with its starting elapsed time and its duration limit.
 */
package app.activitytimer

import ru.altavan.base_websocket.api.entity.WebsocketActivity

internal data class ActivityTimerCounter(
    val activity: WebsocketActivity,
    val startCounter: Long,
    val durationLimitMs: Long
)
