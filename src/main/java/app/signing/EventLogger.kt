/*
 * Drains an outgoing Ktor body into one kotlinx-io Source according to its kind. Byte-array bodies
 * are wrapped directly and read-channel bodies are read to the end. Write-channel bodies are
 * written by a coroutine in loggingScope into a fresh channel while this call reads that channel.
 * Any other kind gives an empty packet.
 */
package app.signing

import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.ByteReadPacketEmpty
import io.ktor.utils.io.readRemaining
import kotlinx.io.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun logEvent(event: OutgoingContent, loggingScope: CoroutineScope): Source {
    return when (event) {
        is OutgoingContent.ByteArrayContent -> ByteReadPacket(event.bytes())
        is OutgoingContent.ReadChannelContent -> event.readFrom().readRemaining()
        is OutgoingContent.WriteChannelContent -> {
            val wrapChannel = ByteChannel()
            // the body is written into the channel in the background while it is read here
            loggingScope.launch {
                try {
                    event.writeTo(wrapChannel)
                    wrapChannel.flushAndClose()
                } catch (cause: Throwable) {
                    // Cancelling with the cause makes the readRemaining below fail rather than
                    // wait forever, and rethrowing passes the error on to the coroutine's scope.
                    wrapChannel.cancel(cause)
                    throw cause
                }
            }
            wrapChannel.readRemaining()
        }
        else -> ByteReadPacketEmpty
    }
}
