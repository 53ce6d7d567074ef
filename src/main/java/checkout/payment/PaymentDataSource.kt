/*
 * Internal contract that starts a card-binding confirmation for an input and loads a payment
 * session from a parameter string.
 */
package checkout.payment

import app.payment.binding.CardBinding
import io.reactivex.Single
import confirm.PaymentInput
import payment.session.PaymentSession

internal interface PaymentDataSource {

    fun startPayment(inputType: PaymentInput): Single<CardBinding>

    fun loadPaymentParams(params: String): Single<PaymentSession>

}
