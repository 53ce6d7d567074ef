package ru.telvolin.analytics.sdk2.logger

import android.util.Log

/**
 * Logger of the SDK. A line is written only when its level is at or above [logLevel]
 * (OFF, the default, writes nothing); it goes to [delegate] when one is set, else to Logcat.
 */
object Logger {

    @Volatile
    @JvmStatic
    var logLevel: LogLevel = LogLevel.OFF

    @Volatile
    @JvmField
    var delegate: LoggerDelegate? = null

    @JvmStatic
    fun setDelegate(delegate: LoggerDelegate) {
        this.delegate = delegate
    }

    @JvmStatic
    @JvmOverloads
    fun v(tag: String, message: String, throwable: Throwable? = null) =
        log(LogLevel.VERBOSE, tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, throwable: Throwable? = null) =
        log(LogLevel.DEBUG, tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) =
        log(LogLevel.WARNING, tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) =
        log(LogLevel.ERROR, tag, message, throwable)

    private fun log(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        // OFF has the highest value, so no real level passes once it is set.
        if (level == LogLevel.OFF || level.level < logLevel.level) return
        val target = delegate
        if (target != null) {
            target.log(level, tag, message, throwable)
            return
        }
        when (level) {
            LogLevel.VERBOSE -> Log.v(tag, message, throwable)
            LogLevel.DEBUG -> Log.d(tag, message, throwable)
            LogLevel.WARNING -> Log.w(tag, message, throwable)
            LogLevel.ERROR -> Log.e(tag, message, throwable)
            LogLevel.OFF -> Unit
        }
    }
}
