package ru.altavan.core_logger.impl.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time stamp of log events: ISO 8601 with milliseconds and the zone offset. */
object TimeUtils {
    fun getCurrentDateString(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())
}
