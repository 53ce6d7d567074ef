/*
 * The two actions dispatched on a websocket activity: cancelling its booking and completing its
 * rent.
 */
package app.rent.state

import ru.altavan.base_websocket.api.entity.WebsocketActivity

sealed interface ActivityAction {
    data class BookingCancel(val activity: WebsocketActivity) : ActivityAction
    data class CompleteRent(val activity: WebsocketActivity) : ActivityAction
}
