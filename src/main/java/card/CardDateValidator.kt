/*
 * Checks a card expiry date typed as MMYY, with or without slashes, against the current month; it
 * rejects impossible months, and a past or unreadable year passes only when expired cards are
 * enabled.
 */
package card

import java.util.Calendar

class CardDateValidator {

    companion object {

        fun isValid(date: String, isEnableExpiredCard: Boolean): Boolean {

            val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so one is added to match the 1 to 12 month in the
            // input.
            val currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
            val stringDate = date.replace("/","").trim()

            // Input shorter than two characters returns true, and two or three characters check
            // only the month.
            if (stringDate.length >= 2) {
                val month = stringDate.substring(0, 2).toIntOrNull()

                if(month == null || month > 12 || month < 1) {
                    return false
                }
                if (stringDate.length >= 4) {
                    // Characters three and four are read as a year in the 2000s, so "07/26" gives
                    // month 7 and year 2026.
                    var year = stringDate.substring(2, 4).toIntOrNull()

                    year = year?.plus(2000)

                    //UNREADABLE OR EXPIRED DATE (BEFORE THE CURRENT MONTH): ONLY VALID IF EXPIRED CARDS ARE ENABLED
                    if (year == null || year < currentYear || year == currentYear && month < currentMonth ) {

                        return when(isEnableExpiredCard) {
                            true -> true
                            false -> false
                        }
                    }
                }

            } else return true
            return true
        }
    }
}
