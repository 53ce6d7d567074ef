/*
 * Callback contract for recording a successful payment or a confirmation step request.
 */
package app.payment.result

import app.payment.flow2.ConfirmRequest
import app.payment.method.PaymentSuccessResult

interface PaymentResultHandler {
    fun onPaymentSuccess(paymentSuccessResult: PaymentSuccessResult)
    fun onPaymentConfirm(paymentProcessConfirmInfo: ConfirmRequest)
}
