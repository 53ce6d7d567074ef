/*
 * Pairs an optional payment success result with an optional recurrent-tool flag.
 */
package payment.outcome

import app.payment.method.PaymentSuccessResult

class PaymentOutcome(
    val result: PaymentSuccessResult?,
    val execution: RecurrentPaymentToolFlag?
)
