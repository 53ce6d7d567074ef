/*
 * Maps payment session data into the session model, reusing convertCredit for the binding and
 * passing finish3ds2 to convertChallenge.
 */
package app.mapping

import app.payment4.PaymentSessionData
import session.PaymentSession

fun PaymentSessionData.convertSummary(): PaymentSession {
    return PaymentSession(
        sessionId = sessionId,
        paymentToolId = paymentToolId,
        binding = this.binding?.convertCredit(),
        finish3ds = this.finish3ds2?.convertChallenge()
    )
}
