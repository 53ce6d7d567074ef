/*
 * Formats BigDecimal amounts as price strings through MoneyFormatter; the compact variants pass
 * hasRemainder = false, and the extensions delegate with the same arguments.
 */
package app.ui.extensions

import java.math.BigDecimal
import ui2.MoneyFormatter

fun formatPrice(amount: BigDecimal): String {
    return MoneyFormatter.formatAmount(amount, true)
}

fun formatCompactPrice(amount: BigDecimal): String {
    return MoneyFormatter.formatAmountWithCurrency(amount, hasRemainder = false)
}

fun BigDecimal.toPriceString(): String {
    return formatPrice(this)
}

fun BigDecimal.toCompactPriceString(): String {
    return MoneyFormatter.formatAmountWithCurrency(this, hasRemainder = false)
}
