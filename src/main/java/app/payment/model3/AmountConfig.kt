/*
 * Groups the amounts and display flags for one payment; every field except currentAmount has a
 * default.
 */
package app.payment.model3

import java.math.BigDecimal

/**
 * A plain class, so two instances compare by reference, not by field values.
 */
class AmountConfig(
    val currentAmount: BigDecimal,
    val strikethroughAmount: BigDecimal? = null,
    val showStrikethroughAmount: Boolean = false,
    val initialAmount: BigDecimal? = null,
    val amountWithCashBack: BigDecimal = BigDecimal.ZERO,
    val isShowCurrencySymbol: Boolean = true,
    val isShowAmountWithCashBack: Boolean = false
)
