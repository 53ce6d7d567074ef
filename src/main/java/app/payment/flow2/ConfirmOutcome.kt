/*
 * Pairs an optional confirmation request with an optional successful payment result.
 */
package app.payment.flow2

import app.payment.method.PaymentSuccessResult

class ConfirmOutcome(
    val confirm: ConfirmRequest?,
    val result: PaymentSuccessResult?
)
