package ru.altavan.logging.utils

/** The time stamp of the stored logs: the app's current date string (ru.altavan.app.utils). */
object TimeUtils {
    fun getCurrentDateString(): String = ru.altavan.app.utils.getCurrentDateString()
}
