package obdetor.contract

import ru.altavan.base_websocket.api.entity.WebsocketActivity

/**
 * The running activities as last received, with the id of the one selected (null when none is).
 */
class ActivitiesSnapshot(
    val list: List<WebsocketActivity>,
    val activityId: String?,
)
