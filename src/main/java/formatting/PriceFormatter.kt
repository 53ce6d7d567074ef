package formatting

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * An amount given as text, written in the locale's format for the currency (e.g. "1 234,50 ₽").
 */
object PriceFormatter {
    fun format(currency: Currency, locale: Locale, amount: String): String {
        val numberFormat = NumberFormat.getCurrencyInstance(locale)
        numberFormat.currency = currency
        return numberFormat.format(amount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
    }
}
