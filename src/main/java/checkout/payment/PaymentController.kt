/*
 * Contract for the confirm-payment step: it starts a payment for an input, stores a success
 * result, reads back the input and current auth step, and loads 3-DS parameters.
 */
package checkout.payment

import app.payment.flow2.AuthStep
import io.reactivex.Single
import app.payment.method.PaymentSuccessResult
import confirm.PaymentInput
import confirm.ResultHolder
import threeds.challenge.ThreeDsResult

interface PaymentController {

    fun startPayment(inputType: PaymentInput): Single<ResultHolder>

    fun setPaymentResult(paymentSuccessResult: PaymentSuccessResult?)

    fun getPaymentInput(): PaymentInput?

    fun getPaymentState(): AuthStep

    fun loadPaymentParams(params: String): Single<ThreeDsResult>
}
