package io.ktor.websocket

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

interface r : CoroutineScope {
    // Frames received from the peer.
    fun J(): ReceiveChannel<Frame>

    // Frames queued for sending to the peer.
    fun o0(): SendChannel<Frame>

    // Setter and getter of the maximum frame size.
    fun J0(value: Long)
    fun P0(): Long

    // Flushes the frames queued for sending.
    suspend fun n()
    /**
     * Only queues the frame on o0(); suspends while that channel cannot accept more.
     */
    suspend fun F1(frame: Frame) {
        o0().send(frame)
    }

}
