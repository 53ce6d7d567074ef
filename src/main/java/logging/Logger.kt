package logging

import android.util.Log

/**
 * Plain debug logging of the app's internals: each line goes to logcat and then to the sinks of
 * LogRouter.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    fun log(message: String) {
        LogRouter.log(Log.DEBUG, DEFAULT_TAG, message)
    }

    fun d(tag: String, message: String) {
        LogRouter.log(Log.DEBUG, tag, message)
    }

    fun error(message: String) {
        LogRouter.log(Log.ERROR, DEFAULT_TAG, message)
    }
}
