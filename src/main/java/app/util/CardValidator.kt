/*
 * Checks card data with two stateless methods. One parses an MM/yy expiry and accepts it only if
 * it falls in or after January 2012. The other runs the Luhn checksum over a string of digits.
 */
package app.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object CardValidator {
    @SuppressLint("SimpleDateFormat")
    private fun parseExpiry(date: String): Date? {
        try {
            val calendar = Calendar.getInstance()
            calendar.set(2000, 0, 1)

            val formatter = SimpleDateFormat("MM/yy")
            // Two-digit years are read in the hundred-year window that starts on 1 January 2000,
            // so "05/27" parses as May 2027 and "05/99" as May 2099.
            formatter.set2DigitYearStart(calendar.time)

            return formatter.parse(date)
        } catch (exception: ParseException) {
            // Input that cannot be parsed gives null, and isExpiryValid turns that into false.
            return null
        }
    }

    fun isExpiryValid(date: String): Boolean {
        return parseExpiry(date)?.let {
            val calendar = Calendar.getInstance()
            // Here "now" holds the parsed expiry date, not the current time.
            calendar.time = it

            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val now = calendar.time

            // expiry dates before January 2012 are rejected
            val minCalendar = Calendar.getInstance()
            // The calendar starts from the current moment, so the year, month, day and every time
            // field are overwritten to reach exactly 2012-01-01 00:00:00.000.
            minCalendar.set(Calendar.YEAR, 2012)
            minCalendar[Calendar.MONTH] = Calendar.JANUARY
            minCalendar[Calendar.DAY_OF_MONTH] = 1
            minCalendar[Calendar.HOUR_OF_DAY] = 0
            minCalendar[Calendar.MINUTE] = 0
            minCalendar[Calendar.SECOND] = 0
            minCalendar[Calendar.MILLISECOND] = 0

            val minDate = minCalendar.time

            return !now.before(minDate)
        } ?: return false
    }

    fun isLuhnValid(str:String):Boolean {
        // The parity of the length decides which indexes get doubled. For "79927398713" (length
        // 11) the odd indexes are doubled, and the sum is 42 + 28 = 70, which passes.
        val isEven = (str.length % 2) ==0
        var summ = 0

        for (i in str.indices) {
            // A non-digit character makes this throw NumberFormatException. An empty string gives
            // a sum of 0 and so returns true.
            var currentNumber = Integer.valueOf(str.substring(i, i + 1))

            if (isEven && i % 2 == 0 || !isEven && i % 2 != 0) {
                currentNumber *= 2
                if (currentNumber > 9) {
                    currentNumber -= 9
                }
            }

            summ += currentNumber
        }

        return summ % 10 == 0
    }
}
