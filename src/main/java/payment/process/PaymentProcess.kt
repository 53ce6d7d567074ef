/*
 * Contract for submitting a payment with a CVC, emitting the confirmation outcome.
 */
package payment.process

import io.reactivex.Single
import app.payment.flow2.ConfirmOutcome

interface PaymentProcess {
    fun processPayment(cvc: String): Single<ConfirmOutcome>
}
