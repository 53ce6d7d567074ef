/*
 * Picks a date mask for the typed text through DateMask.forDate.
 */
package input.mask

import app.input.format.DateMask
import text.TextSanitizer

class PeriodFormatter : TextSanitizer {

    private var period: DateMask = DateMask.END

    override fun sanitize(rawText: String?): String {
        // Only null keeps the previous mask; empty text is still matched.
        rawText?.let {
            period = DateMask.forDate(it.toString())
        }
        return period.mask
    }
}
