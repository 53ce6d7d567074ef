/*
 * Writes payment outcomes into shared data: a success result as given, and for confirmation the
 * tool's step after clearing the confirm input type.
 */
package app.payment.result

import app.payment.flow2.ConfirmRequest
import app.payment.method.PaymentSuccessResult
import sharedstate.ShareDataStore

class PaymentResultHandlerImpl(private val shareDataRepository: ShareDataStore) : PaymentResultHandler {

    override fun onPaymentSuccess(paymentSuccessResult: PaymentSuccessResult) {
        shareDataRepository.sharedData.paymentSuccessResult = paymentSuccessResult
    }

    override fun onPaymentConfirm(paymentProcessConfirmInfo: ConfirmRequest) {
        with(shareDataRepository.sharedData) {
            confirmInputType = null
            this.paymentProcessConfirmInfo = paymentProcessConfirmInfo.tool.step
        }
    }
}
