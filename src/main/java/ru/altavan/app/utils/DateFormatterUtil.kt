/*
 * Formats and parses dates: local-format strings for display, ISO-8601 parsing through Joda-Time,
 * a year-week tag for analytics and the device's standard GMT offset.
 */
package ru.altavan.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.joda.time.format.ISODateTimeFormat

object DateFormatterUtil {

    private const val myFormat = "dd MMMM yyyy"
    /**
     * Two-digit year and week of week-year with literal Y and W, so a date in week 10 of a year
     * ending in 21 becomes Y21W10.
     */
    private const val AMPLITUDE_REGISTRATION_DATE_PATTERN = "'Y'yy'W'ww"

    fun getFormattedDate(dateTime: Date): String {
        val dateFormat = SimpleDateFormat(myFormat, Locale.getDefault())
        return dateFormat.format(dateTime)
    }

    fun parseRegistrationDateForAmplitude(registrationDate: String): String? {
        return try {
            ISODateTimeFormat.dateTime().parseDateTime(registrationDate).toString(AMPLITUDE_REGISTRATION_DATE_PATTERN)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /** An ISO-8601 date-time from the server (UTC unless it names its zone); null where it does not parse. */
    fun stringToDate(dateTimeUtc: String?): Date? =
        dateTimeUtc?.let { runCatching { ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(it).toDate() }.getOrNull() }

    fun dateToString(date: Date): String = getFormattedDate(date)

    fun timeToString(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    fun getGreenwichOffset(): String {
        val mCalendar = GregorianCalendar()
        // rawOffset excludes daylight saving and the conversion truncates: +3 h gives GMT+3, −5 h
        // gives GMT-5 because the minus comes from the number, and half-hour zones lose the half.
        val mGMTOffset = mCalendar.timeZone.rawOffset
        val hours = TimeUnit.HOURS.convert(mGMTOffset.toLong(), TimeUnit.MILLISECONDS)
        return (if (hours < 0) "GMT" else "GMT+") + hours
    }

}
