/*
 * Parses and formats second-precision timestamps with an XXX zone offset such as +03:00, using
 * Locale.US.
 */
package ru.telvolin.analytics.sdk2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils2 {

    private const val DATE_WITH_TZ = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * Returns null instead of throwing on unparseable input.
     */
    fun String.parseDate(): Date? {
        return runCatching {
            SimpleDateFormat(DATE_WITH_TZ, Locale.US).parse(this)
        }.getOrNull()
    }

    /**
     * A null argument formats the current time.
     */
    fun formatDate(date: Long?): String {
        return SimpleDateFormat(
            DATE_WITH_TZ,
            Locale.US
        ).format(if (date != null) Date(date) else Date())
    }
}
