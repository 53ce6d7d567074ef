package utils

/**
 * Closes map SDK subscriptions when a view goes away; a failure to close is not the caller's
 * concern at that point.
 */
object ClosingUtils {
    fun closeQuietly(closeable: AutoCloseable?) {
        runCatching { closeable?.close() }
    }
}
