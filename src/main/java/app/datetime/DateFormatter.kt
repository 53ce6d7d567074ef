package app.datetime

import android.content.Context
import app.resources2.ResourceIds
import androidx.compose.ui.unit.dp
import app.datetime.DateFormatter as DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateFormatter {

    private const val PATTERN_NUMERIC_DATE = "dd.MM.yyyy"
    private const val PATTERN_DATE = "dd MMMM yyyy"
    private const val PATTERN_MEDIUM_DATE = "dd MMM yyyy"
    private const val PATTERN_SHORT_DATE = "dd MMMM"
    private const val PATTERN_TIME = "HH:mm"
    private const val PATTERN_TARIFF_END = "dd.MM.yyyy, HH:mm"
    private const val PATTERN_MONTH = "LLLL"
    private const val PATTERN_MONTH_WITH_YEAR = "LLLL yyyy"
    private const val PATTERN_DAY_KEY = "yyyy-MM-dd"
    private const val RECENT_DAYS = 90L

    /**
     * SimpleDateFormat is not thread-safe, so each call makes its own; the default locale gives
     * localized month names.
     */
    private fun pattern(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    private fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** 05.03.2024 */
    fun format(date: Date): String = pattern(date, PATTERN_NUMERIC_DATE)

    /** 05 March 2024 */
    fun formatDate(date: Date): String = pattern(date, PATTERN_DATE)

    /** A server UTC time ("yyyy-MM-dd'T'HH:mm:ss", with or without millis and Z) as [formatDate]; empty if unreadable. */
    fun formatUtcDate(utcDate: String): String = parse(utcDate)?.let { formatDate(it) }.orEmpty()

    /** [format], [formatDate] and [formatTime] for a server UTC time as the responses carry it; empty if unreadable. */
    fun format(utcDate: String): String = parse(utcDate)?.let { format(it) }.orEmpty()
    fun formatDate(utcDate: String): String = formatUtcDate(utcDate)
    fun formatTime(utcDate: String): String = parse(utcDate)?.let { formatTime(it) }.orEmpty()

    /** A server UTC time ("yyyy-MM-dd'T'HH:mm:ss", with or without millis and Z); null if unreadable. */
    fun parse(utcDate: String): Date? =
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss").firstNotNullOfOrNull { utcPattern ->
            runCatching {
                SimpleDateFormat(utcPattern, Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.parse(utcDate)
            }.getOrNull()
        }

    /** 05 Mar 2024 */
    fun formatToMediumDate(date: Date): String = pattern(date, PATTERN_MEDIUM_DATE)

    /** 05 March, for a date whose year is shown elsewhere. */
    fun formatShortDate(date: Date): String = pattern(date, PATTERN_SHORT_DATE)

    /** The last date of an active period, written like formatDate. */
    fun formatActiveDate(date: Date): String = formatDate(date)

    /** 14:30 */
    fun formatTime(date: Date): String = pattern(date, PATTERN_TIME)

    /** End of a paid period: date and time, 05.03.2024, 14:30 */
    fun formatTariffEndDate(date: Date): String = pattern(date, PATTERN_TARIFF_END)

    /** Month name standing alone: March */
    fun formatMonth(date: Date): String = pattern(date, PATTERN_MONTH).replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /** March 2024 */
    fun formatMonthWithYear(date: Date): String =
        pattern(date, PATTERN_MONTH_WITH_YEAR).replaceFirstChar { it.titlecase(Locale.getDefault()) }

    fun year(date: Date): Int = calendarOf(date).get(Calendar.YEAR)

    /** Zero-based month, as Calendar.set takes it. */
    fun month(date: Date): Int = calendarOf(date).get(Calendar.MONTH)

    /** Day of the month. */
    fun day(date: Date): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)

    /** The calendar day of the date in the local time zone; equal for two dates of one day. */
    fun getDay(date: Date): String = pattern(date, PATTERN_DAY_KEY)

    /** Calendar day of the date, as formatRelativeDate compares it with today. */
    private fun dayOf(date: Date): String = getDay(date)

    /** Whole days left until the target, 0 on its last day and after it. */
    fun daysUntil(target: Date): Int =
        TimeUnit.MILLISECONDS.toDays(target.time - System.currentTimeMillis()).toInt().coerceAtLeast(0)

    /** True when the date is not in the future and at most 90 days ago. */
    fun isWithinLast90Days(date: Date): Boolean {
        val age = System.currentTimeMillis() - date.time
        return age >= 0 && age <= TimeUnit.DAYS.toMillis(RECENT_DAYS)
    }

    fun formatDateTime(date: Date?, context: Context): String {
        try {
            val simpleDateFormatDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            val simpleDateFormatTime = SimpleDateFormat("HH:mm", Locale.getDefault())
            // A null date gives an empty string, and any formatting or resource failure also falls
            // back to empty.
            return date?.let { context.getString(ResourceIds.dateTimeTemplate, simpleDateFormatDate.format(it), simpleDateFormatTime.format(it)) }.orEmpty()
        } catch (e: Exception) {
            return ""
        }

    }

    fun formatIsoDateTime(isoDateString: String, context: Context): String {
        if (isoDateString.isEmpty()) {
            return ""
        }
        var result = context.getString(ResourceIds.datePrefix)
        try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
            // Input must carry milliseconds and an offset or Z; anything else throws and returns
            // empty.
            val date = format.parse(isoDateString) ?: return ""
            val dayMonthFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
            val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            // The hour is not zero-padded here, unlike the HH:mm pattern in formatDateTime.
            val timeFormat = SimpleDateFormat("H:mm", Locale.getDefault())
            result += " ${dayMonthFormat.format(date)} ${yearFormat.format(date)}, ${timeFormat.format(date)}"
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return result
    }

    /**
     * A null date gives an empty string.
     */
    fun formatRelativeDate(createDate: Date?): String {
        createDate?.let {
            with(DateUtils) {
                // Same day: show only the time, otherwise the date
                return if (dayOf(createDate) == dayOf(Date())) {
                    formatTime(createDate)
                } else {
                    formatDate(createDate)
                }
            }
        }

        return ""
    }

    fun getRatingDialogHeight(height: Int): androidx.compose.ui.unit.Dp =
        when {
            height < 730 -> 48.dp
            height in 730..819 -> 88.dp
            height in 820..895 -> 116.dp
            height >= 896 -> 132.dp
            else -> 48.dp
        }
}
