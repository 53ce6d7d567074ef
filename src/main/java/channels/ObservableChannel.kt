package channels

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import net.jalvovia.progress.ProgressListener
import kotlin.coroutines.CoroutineContext

/**
 * Wraps a body channel so that reading it reports progress (used by ProgressTrackingResponse).
 */
object ObservableChannel {

    /**
     * Copies [content] chunk by chunk into a new channel, written by a coroutine in [context].
     * After each chunk the running byte total is handed to [listener] with [contentLength] as
     * given; an empty body reports 0 once at the end. A failure of [content] closes the new
     * channel with the same cause.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun observe(
        content: ByteReadChannel,
        context: CoroutineContext,
        contentLength: Long?,
        listener: ProgressListener
    ): ByteReadChannel = GlobalScope.writer(context, autoFlush = true) {
        val buffer = ByteArray(BUFFER_SIZE)
        var bytesSent = 0L
        while (!content.isClosedForRead) {
            val read = content.readAvailable(buffer, 0, buffer.size)
            if (read <= 0) continue
            channel.writeFully(buffer, 0, read)
            bytesSent += read
            listener.onProgress(bytesSent, contentLength)
        }
        content.closedCause?.let { throw it }
        if (bytesSent == 0L) listener.onProgress(bytesSent, contentLength)
    }.channel

    private const val BUFFER_SIZE = 8 * 1024
}
