// Stand-in for the 2GIS-style map SDK core (ru.alneria.sdk): SDK context, asset files, durations, meters and logging.
package ru.alneria.sdk

import android.util.Log

/** The SDK's context: holds the application context the map and its images use. */
class Context(appContext: android.content.Context) {
    val appContext: android.content.Context = appContext.applicationContext ?: appContext
}

/** A file the SDK reads, such as a map style. */
class File private constructor(val path: String, val isAsset: Boolean) {
    companion object {
        @JvmStatic
        fun fromAsset(context: Context, path: String): File = File(path, isAsset = true)
    }
}

/** A distance in metres. */
data class Meter(val value: Float)

/** A time span, as used for camera animations. */
class Duration private constructor(val inMilliseconds: Long) {
    override fun equals(other: Any?): Boolean = other is Duration && other.inMilliseconds == inMilliseconds

    override fun hashCode(): Int = inMilliseconds.hashCode()

    override fun toString(): String = "Duration(${inMilliseconds}ms)"

    companion object {
        @JvmField
        val ZERO = Duration(0)

        @JvmStatic
        fun ofMilliseconds(milliseconds: Long): Duration = Duration(milliseconds)

        @JvmStatic
        fun ofSeconds(seconds: Long): Duration = Duration(seconds * 1000)
    }
}

object Logger {
    private const val TAG = "MapSdk"

    fun v(message: String) {
        Log.v(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
