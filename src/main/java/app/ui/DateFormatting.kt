/*
 * Text helpers: turn a PATTERN-formatted date string into a "today" label or a day-and-month
 * label, group a string into blocks of three characters, and print a Calendar as day.month.year.
 */
package app.ui

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ui2.russianLocale

internal fun String.formatDateLabel(context: Context): String {
    val format = SimpleDateFormat(PATTERN, russianLocale)
    // SimpleDateFormat.parse throws ParseException when the start of the text does not match
    // PATTERN, including for an empty string.
    val date: Date? = format.parse(this)

    return buildString {
        date?.let {
            append(
                if (DateUtils.isToday(it.time)) {
                    context.getString(R.string.paysdk_date_today)
                } else {
                    SimpleDateFormat(
                        "dd MMMM",
                        russianLocale,
                    ).format(it)
                },
            )
        }
    }
}

internal fun splitIntoTriplets(bill: String): String {
    // Each three-character run not ending at the string's end gets a trailing space: "1234567"
    // becomes "123 456 7", and "123456" becomes "123 456" with no trailing space.
    return bill.replace("...(?!$)".toRegex(), "$0 ")
}

internal const val PATTERN = "yyyy-MM-dd"

internal fun Calendar.formatDateDotted(): String = SimpleDateFormat("dd.MM.yyyy").format(time)
