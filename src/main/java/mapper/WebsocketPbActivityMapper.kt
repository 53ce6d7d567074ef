package mapper

import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse.PbActivity

/**
 * Converts a powerbank activity of the powerbank ordering gateway into the websocket's model, so
 * the activities loaded over HTTP and those pushed by the socket share one state.
 */
interface WebsocketPbActivityMapper {

    fun map(pbActivity: PbActivity): WebsocketPbActivity
}
