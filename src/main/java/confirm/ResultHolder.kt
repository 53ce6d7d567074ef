/*
 * Holds one optional PaymentSuccessResult; null means no success result is present.
 */
package confirm

import app.payment.method.PaymentSuccessResult

class ResultHolder(
    val result: PaymentSuccessResult?
)
