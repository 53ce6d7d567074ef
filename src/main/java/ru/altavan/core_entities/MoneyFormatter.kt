/*
 * Rewrites money strings that are already formatted, for display: it drops ",00" cents, rounds to
 * a whole amount, and strips the minus sign or currency symbols. It also shortens plain numbers to
 * thousands or millions. The string functions work on text alone and expect a comma before the
 * decimals and a space before the currency part.
 */
package ru.altavan.core_entities

import java.math.BigDecimal
import java.math.RoundingMode

internal object MoneyFormatter {

    fun removeZeroCents(
        valueFormatted: String?,
        removeSpace: Boolean
    ): String {
        // Null or empty input yields "0" rather than an empty string.
        if(valueFormatted.isNullOrEmpty()) {
            return "0"
        }
        var value = when {
            // Only ",00" followed by a space matches, so "12,00 USD" becomes "12 USD" but a
            // trailing "12,00" stays unchanged.
            valueFormatted.contains(",00 ") -> {
                valueFormatted.replace(",00 ", " ", true)
            }
            else -> valueFormatted
        }
        if(removeSpace) {
            value = value.replace(" ", "")
        }
        return value

    }

    fun roundToWhole(valueFormatted: String?): String {
        var roundedValue = valueFormatted?.substringBefore(",")
            ?.replace("\u00A0", "")?.toIntOrNull()
        val decimalPart = valueFormatted?.substringAfter(",")
            ?.substringBefore(" ")?.toIntOrNull()
        val isNegative = valueFormatted?.trimStart()?.startsWith("-") == true
        // This rounds half away from zero on the digits after the comma, so "12,50 USD" becomes "13 USD".
        if (decimalPart != null && decimalPart >= 50) {
            roundedValue = if (isNegative) (roundedValue ?: 0) - 1 else (roundedValue ?: 0) + 1
        }

        return "$roundedValue ${valueFormatted?.substringAfter(" ")}"
    }

    fun removeMinusSign(valueFormatted: String?): String {
        // Only the first "-" is removed.
        return valueFormatted?.replaceFirst("-","") ?: "0"
    }

    fun removeCurrencySymbols(valueFormatted: String): String {
        // Using regex to remove currency symbols specifically
        val currencyRegex = Regex("\\p{Sc}")
        return valueFormatted.replace(currencyRegex, "")
    }
    fun formatThousands(value: Int): String {
        // Integer division truncates toward zero, so 12_999 gives "12 K" and -12_999 gives "-12
        // K".
        return "${value / 1_000} K"
    }

    fun formatMillions(value: BigDecimal): String {
        // Dividing by a power of ten is exact, and RoundingMode.DOWN then cuts to one decimal, so
        // 2_590_000 gives "2.5 M".
        return value.divide(1_000_000.toBigDecimal()).setScale(1, RoundingMode.DOWN).toString() + " M"
    }

}
