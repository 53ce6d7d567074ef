/*
 * Formats a nullable Double with a DecimalFormat pattern and the default locale, but with '.' as
 * the decimal separator.
 */
package app.datetime

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object NumberFormatter {
    fun formatNumber(pattern: String, value: Double?): String {
        val locale = Locale.getDefault()
        val formatter = NumberFormat.getInstance(locale) as DecimalFormat
        return try {
            formatter.applyPattern(pattern)
            val symbols = DecimalFormatSymbols.getInstance(locale)
            symbols.decimalSeparator = '.'
            formatter.decimalFormatSymbols = symbols
            formatter.format(value)
        } catch (e: Exception) {
            formatter.format(0.0)
        }
    }
}
