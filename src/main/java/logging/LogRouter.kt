/*
 * Writes each message to Android logcat through Log.println, then to every LogSink in trees while
 * holding a lock on that list. Level checks are delegated to isLevelEnabled.
 */
package logging

import android.util.Log
import app.logging.LogLevel2 as LogLevel

@PublishedApi
internal object LogRouter {
    private val trees: List<LogSink> = arrayListOf()

    @PublishedApi
    internal fun isLoggable(level: LogLevel): Boolean = isLevelEnabled(level)

    @PublishedApi
    internal fun log(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
        synchronized(trees) {
            for (tree in trees) {
                tree.write(priority, tag, message)
            }
        }
    }
}
