package ru.altavan.app

import android.util.Log

object Logger {
    private const val isCommonLoggingEnabled = true
    private const val isOfoBleLoggingEnabled = true

    // Common debug logging is a no-op in this build
    fun writeCommonDebugLog(tag: String, message: String, error: Throwable? = null) {
    }

    // OFO BLE logging is a no-op in this build
    fun writeOfoBleLog(message: String) {
    }

    /**
     * Always writes to logcat at debug level, unlike the no-op methods above.
     */
    fun writeMultiRentLog(message: String) {
        Log.d("MultiRent_DATA", message)
    }

    fun writeSocketLog(message: String) {
        Log.d("Socket_Logs", message)
    }

}
