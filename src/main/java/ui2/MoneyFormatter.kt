/*
 * Formats BigDecimal amounts Russian-style, with a comma as the decimal mark and a non-breaking
 * space between thousands groups. Each call builds a fresh DecimalFormat from a pattern, then
 * formats the value with it.
 */
package ui2

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal object MoneyFormatter {
    private val symbols = DecimalFormatSymbols(Locale.forLanguageTag("ru-RU")).apply {
        decimalSeparator = ','
        groupingSeparator = '\u00A0'
    }

    /**
     * Builds ",##0" or ",##0.##"; the pattern always uses ',' and '.', and the shared symbols turn
     * them into NBSP and ','.
     */
    private fun createFormat(fractionSize: Int): DecimalFormat {
        val sb = java.lang.StringBuilder()
        sb.append(',')
        sb.append(repeatHashes(2))
        sb.append('0')
        if (fractionSize > 0) {
            sb.append('.')
            sb.append(repeatHashes(fractionSize))
        }
        return DecimalFormat(sb.toString(), symbols)
    }

    private fun repeatHashes(repeat: Int): String {
        return if (repeat <= 0) "" else String(CharArray(repeat) { '#' })
    }

    fun formatAmount(value: BigDecimal, hasRemainder: Boolean): String {
        return if (hasRemainder) createFormat(2).format(value) else run {
            // Example: 1234.5 has remainder 0.5, so two optional decimals give "1 234,5"; 1234
            // gets ",##0" and gives "1 234".
            val fractionSize = if (value.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) 0 else 2
            createFormat(fractionSize).format(value)
        }
    }

    fun formatAmountWithCurrency(value: BigDecimal, hasRemainder: Boolean): String {
        return "${formatAmount(value, hasRemainder)}\u00A0₽"
    }
}
