/*
 * Withdrawal terms: a blocked flag plus a BigDecimal repayment ratio and a minimum payment amount.
 */
package app.loyalty

import java.io.Serializable
import java.math.BigDecimal

class Withdrawal2(
    val isBlocked: Boolean,
    val repaymentRatio: BigDecimal,
    val minPaymentAmount: BigDecimal
) : Serializable
