/*
 * Turns JSON payloads given to send into a stream of their "u" strings, skipping unparsable ones,
 * while await pushes null into the same stream.
 */
package app.push

import app.messaging.MessageChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

internal class PayloadRepository : MessageChannel {

    /**
     * Replays the latest value to new collectors; beyond 99 buffered values the oldest drop, so
     * emit never waits.
     */
    private val payloads = MutableSharedFlow<String?>(1, 99, BufferOverflow.DROP_OLDEST)

    @Throws(InterruptedException::class)
    override fun await() {
        runBlocking { payloads.emit(null) }
    }

    override fun getMessages(): Flow<String?> = payloads

    override fun send(payload: String) {
        runBlocking {
            runCatching {
                val payloadJson = JSONObject(payload)
                val u = payloadJson.getString("u")
                payloads.emit(u)
            }
        }
    }

    companion object
}
