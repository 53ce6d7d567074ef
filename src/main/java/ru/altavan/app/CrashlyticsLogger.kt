/*
 * Wraps the one FirebaseCrashlytics instance: init tags every report with the trace id, and the
 * other methods send breadcrumb messages and non-fatal exceptions to it.
 */
package ru.altavan.app

import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.altavan.app.utils.TraceIdUtil

object CrashlyticsLogger {

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun init() {
        crashlytics.setCustomKey("TraceId", TraceIdUtil.TRACE_ID)
    }

    fun logError(message: String, tag: String, error: Throwable) {
        // Writes a logcat-style "W/tag: message" breadcrumb before recording the exception, so the
        // message sits next to it in the report.
        crashlytics.log("W/${tag}: $message")
        crashlytics.recordException(error)
    }

    fun log(message: String) {
        crashlytics.log(message)
    }

    fun logException(exception: Throwable) {
        crashlytics.recordException(exception)
    }

}
