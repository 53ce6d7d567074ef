/*
 * Turns a millisecond timestamp, or the current time, into a GMTDate. fromTimestamp makes a fresh
 * GMT, root-locale calendar and hands it to fromCalendar, which reads that calendar's fields.
 */
package gmtdate

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private val gmtZone = TimeZone.getTimeZone("GMT")

/**
 * With a null timestamp the calendar keeps the current time from Calendar.getInstance.
 */
fun fromTimestamp(timestamp: Long? = null) =
    Calendar.getInstance(gmtZone, Locale.ROOT).fromCalendar(timestamp)


fun nowMillis(): Long = System.currentTimeMillis()


/**
 * Changes the receiver's time when millis is given, so a shared calendar is left at the new time.
 */
fun Calendar.fromCalendar(millis: Long?): GMTDate {
    if (millis != null) {
        timeInMillis = millis
    }

    // Adds the zone and DST offsets to the time; for the GMT calendar both are 0, so the result
    // equals the input millis.
    val timestamp = this[Calendar.ZONE_OFFSET] + this[Calendar.DST_OFFSET] + timeInMillis

    val seconds = this[Calendar.SECOND]
    val minutes = this[Calendar.MINUTE]
    val hours = this[Calendar.HOUR_OF_DAY]

    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7: Monday 2 gives (2+5)%7=0, MONDAY, and Sunday 1
    // gives 6, SUNDAY.
    val weekdayIndex = (this[Calendar.DAY_OF_WEEK] + 5) % 7
    val dayOfWeek = WeekDay.fromOrdinal(weekdayIndex)
    val dayOfMonth = this[Calendar.DAY_OF_MONTH]
    val dayOfYear = this[Calendar.DAY_OF_YEAR]
    // Calendar.MONTH is zero-based, and that index is passed to Month.fromOrdinal unchanged.
    val month = Month.fromOrdinal(this[Calendar.MONTH])
    val year = this[Calendar.YEAR]
    return GMTDate(
        seconds = seconds, minutes = minutes, hours = hours,
        dayOfWeek = dayOfWeek, dayOfMonth = dayOfMonth, dayOfYear = dayOfYear,
        month = month, year = year,
        timestamp = timestamp
    )
}
