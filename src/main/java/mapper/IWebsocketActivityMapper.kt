package mapper

import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ActivityResponse

/**
 * Converts a ride activity between the websocket's model and the ordering gateway's model, so
 * screens can handle both sources with one code path.
 */
interface IWebsocketActivityMapper {

    fun toActivityResponse(websocketActivity: WebsocketActivity): ActivityResponse

    fun toWebsocketActivity(activity: ActivityResponse): WebsocketActivity
}
