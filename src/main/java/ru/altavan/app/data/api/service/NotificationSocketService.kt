/*
 * Scarlet WebSocket contract exposing two coroutine channels: one of connection lifecycle events
 * and one of incoming messages parsed as SocketResponse.
 */
package ru.altavan.app.data.api.service

import com.tinder.scarlet.Event
import com.tinder.scarlet.ws.Receive

import kotlinx.coroutines.channels.ReceiveChannel

import ru.altavan.app.data.api.model.SocketResponse

interface NotificationSocketService {
    @Receive
    fun observeWebSocketEvent(): ReceiveChannel<Event>

    @Receive
    fun receiveMessages(): ReceiveChannel<SocketResponse>
}
