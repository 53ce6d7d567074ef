/*
 * Clears the payment session via PaymentApi, returning its Result2 unchanged.
 */
package app.payment5

import app.result2.Result2
import payment.api.PaymentApi

class PaymentUseCase(private val paymentRepository: PaymentApi) {
    suspend operator fun invoke(): Result2<Unit> = paymentRepository.clearPaymentSession()
}
