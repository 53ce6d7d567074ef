/*
 * Wraps a sink so that write, flush and close report IOExceptions to onException instead of
 * throwing. After the first failure, later writes discard their bytes rather than reaching the
 * delegate.
 */
package app.diskcache

import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout

/** A [Sink] that forwards all calls to [delegate] and handles [IOException]s by calling [onException]. */
class ExceptionCatchingSink(
    private val delegate: Sink,
    private val onException: (IOException) -> Unit,
) : Sink {

    /**
     * Set by any caught failure and never cleared, so one error silences every following write.
     */
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping still consumes the bytes from source, so the caller's buffer drains as if
            // the write succeeded.
            source.skip(byteCount)
            return
        }
        try {
            delegate.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            delegate.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun timeout(): Timeout = delegate.timeout()

    override fun close() {
        try {
            delegate.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
