/*
 * Wraps outgoing HTTP content so its bytes are exposed again as a read channel that reports
 * progress to the listener. Status, headers, content type and length come from the wrapped
 * content. readFrom first turns whichever content form it holds into a ByteReadChannel, then
 * passes it to ObservableChannel.observe with the call context and the declared length.
 */
package net.jalvovia.progress

import channels.ObservableChannel
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

/**
 * Обертка над Body для отслеживания прогресса.
 * Перехватывает содержимое Body и отслеживает прогресс чтения, отправляя события через ProgressListener.
 */
class ProgressTrackingResponse(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: ProgressListener
) : OutgoingContent.ReadChannelContent() {

    override val status: HttpStatusCode?
        get() = delegate.status

    override val headers: Headers
        get() = delegate.headers

    override val contentType: ContentType?
        get() = delegate.contentType

    override val contentLength: Long?
        get() = delegate.contentLength

    override fun readFrom(): ByteReadChannel {
        val originalContent = resolveContent(delegate)
        return ObservableChannel.observe(originalContent, callContext, contentLength, listener)
    }

    /**
     * Unwraps nested ContentWrapper layers recursively until it reaches a concrete form; a kind
     * that matches no branch throws NoWhenBranchMatchedException.
     */
    private fun resolveContent(delegate: OutgoingContent): ByteReadChannel {
        return when (delegate) {
            is OutgoingContent.ContentWrapper -> resolveContent(delegate.delegate())
            is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
            is OutgoingContent.NoContent -> ByteReadChannel.Empty
            is OutgoingContent.ReadChannelContent -> delegate.readFrom()
            is OutgoingContent.WriteChannelContent -> GlobalScope
                .writer(callContext, true) {
                    // Write-based content runs in a writer coroutine on callContext with autoFlush
                    // on, and the channel it fills is read back.
                    delegate.writeTo(channel)
                }
                .channel
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
