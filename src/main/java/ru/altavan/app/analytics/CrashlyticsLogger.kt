/*
 * Sends breadcrumb messages and non-fatal exceptions to Firebase Crashlytics through one shared
 * instance. Calling init tags later reports with the trace id.
 */
package ru.altavan.app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.altavan.app.utils.TraceIdUtil

object CrashlyticsLogger {
    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun init() {
        crashlytics.setCustomKey("TraceId", TraceIdUtil.TRACE_ID)
    }

    fun logError(message: String, tag: String, error: Throwable) {
        crashlytics.apply {
            // This line is logged before the exception is recorded, so the report for that
            // exception already includes it.
            log("W/$tag: $message")
            recordException(error)
        }
    }

    fun log(message: String) {
        crashlytics.log(message)
    }

    fun logException(exception: Throwable) {
        crashlytics.recordException(exception)
    }
}
