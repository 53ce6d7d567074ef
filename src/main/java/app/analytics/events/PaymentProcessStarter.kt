/*
 * Starts a payment process, optionally for a session, emitting ConfirmOutcome.
 */
package app.analytics.events

import app.payment.flow2.ConfirmOutcome
import io.reactivex.Single

interface PaymentProcessStarter {
    fun startPaymentProcess(
        sessionId: String? = null
    ): Single<ConfirmOutcome>
}
