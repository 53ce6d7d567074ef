/*
 * Current local-time helpers for seconds since midnight and a zone-less timestamp string.
 */
package ru.altavan.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd\'T\'HH:mm:ss"

fun getCurrentTimeInSeconds(): Long {
    val calendar = Calendar.getInstance()
    val hours = calendar.get(Calendar.HOUR_OF_DAY)
    val minutes = calendar.get(Calendar.MINUTE)
    val seconds = calendar.get(Calendar.SECOND)

    // Seconds since local midnight, e.g. 13:05:10 gives 13*3600+5*60+10 = 47110.
    return (hours * 3600 + minutes * 60 + seconds).toLong()
}

fun getCurrentDateString(): String {
    val date = Calendar.getInstance().time
    // No zone or offset is written into the string.
    val dateFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault())
    return dateFormat.format(date)
}
