package app.cache2

import java.io.IOException

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * Sink which suppresses all [IOException]s thrown from the delegate and
 * forwards them to the provided [onException] function.
 *
 * Once a failure occurs, all following writes are dropped.
 * Failures to [flush] or [close] are forwarded to [onException] too and mark the sink as failed.
 */
internal class FaultHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit,
) : ForwardingSink(delegate) {

    private var failed = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            // Flush and close failures set the same flag as write failures, so any later write is
            // dropped too.
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Bytes are consumed rather than written, so after a failure callers still see their
            // buffer drained and keep writing without error.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
