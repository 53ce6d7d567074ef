package app.mapping

import app.payment.method.PaymentAmount
import payment.models.WalletBalance

/**
 * [WalletBalance] → [PaymentAmount].
 *
 * Basic field-by-field mapper for API → SDK models.
 */
fun WalletBalance.toAmount(): PaymentAmount =
    PaymentAmount(
        amount = balance.amount.toBigDecimal(),
        currency = balance.currency,
    )
