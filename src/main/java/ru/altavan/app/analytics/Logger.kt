/*
 * Writes debug-level entries to Android logcat under fixed tags. The multi-rent and socket writers
 * log in every build, while the common and BLE writers also need their flag and a debug build.
 */
package ru.altavan.app.analytics

import android.util.Log
import ru.altavan.app.BuildConfig

object Logger {
    /**
     * These are compile-time switches. Setting one to false silences its writer even in debug
     * builds.
     */
    private const val isCommonLoggingEnabled = true
    private const val isOfoBleLoggingEnabled = true

    fun writeMultiRentLog(message: String) {
        Log.d(TAG_MULTI_RENT_DATA, message)
    }

    fun writeSocketLog(message: String) {
        Log.d(TAG_SOCKET, message)
    }

    fun writeCommonDebugLog(tag: String, message: String, error: Throwable? = null) {
        if (isCommonLoggingEnabled && BuildConfig.DEBUG) Log.d(tag, message, error)
    }

    fun writeOfoBleLog(message: String) {
        if (isOfoBleLoggingEnabled && BuildConfig.DEBUG) Log.d(TAG_OFO_BLE, message)
    }
}
