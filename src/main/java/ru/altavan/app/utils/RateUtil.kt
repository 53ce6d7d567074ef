/*
 * Turns a rate period in minutes into a label and tidies formatted price strings.
 */
package ru.altavan.app.utils

import android.content.Context
import ru.altavan.app.R

class RateUtil {

    fun checkPeriodMinute(context: Context, minute: Int?): String = when (minute) {
        30 -> context.getString(R.string.halfhour)
        60 -> context.getString(R.string.common_hour)
        1440 -> context.getString(R.string.day)
        1 -> context.getString(R.string.common_minute)
        null -> context.getString(R.string.common_minute)
        else -> "$minute${context.getString(R.string.common_minute)}"
    }

    fun removeZeros(valueFormatted: String?, removeSpace: Boolean = false): String =
        valueFormatted?.let {
            if (it.isEmpty()) "0"
            else {
                // Only a ",00 " directly followed by a space is removed, so "150,00 ₽" becomes
                // "150 ₽". With removeSpace it becomes "150₽".
                val hundredths = if (it.contains(",00 ")) it.replace(",00 ", " ", true) else it
                if (removeSpace) hundredths.replace(" ", "") else hundredths
            }
        } ?: "0"

    fun removeHundredths(valueFormatted: String?): String {
        val afterSeparator = valueFormatted?.substringAfter(",")?.substringBefore(" ")?.toIntOrNull()
        val beforeSeparator = valueFormatted?.substringBefore(",")?.replace("\u00A0", "")?.toIntOrNull().let {
            if (afterSeparator != null && afterSeparator >= 50) (it ?: 0).inc() else it
        }
        // The last character of the input, such as a currency sign, is kept after the rounded
        // whole number.
        return beforeSeparator.toString() + " " + valueFormatted?.last()
    }

}
