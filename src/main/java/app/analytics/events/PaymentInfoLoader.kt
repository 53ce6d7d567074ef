/*
 * Starts a payment through PaymentApi.processPayment, building the request from values held in
 * ShareDataStore. The session id argument is used when given, and the stored session id is used
 * when it is null. The request is built as soon as startPayment is called, before anyone
 * subscribes, so the shared data is read at that moment. Subscribing clears the stored error, and
 * a failure stores its payError.
 */
package app.analytics.events

import app.payment.flow2.ConfirmOutcome
import app.rx.doOnSingleError
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PaymentInfoLoader(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
    private val paymentProcessBuilderUseCase: PaymentRequestFactory,
) : PaymentProcessStarter {
    /**
     * Precondition: pelneNiaFlowData and its currentPaymentTool must both be non-null, or the !!
     * throws right here during the call rather than through the returned Single.
     */
    override fun startPayment(sessionId: String?): Single<ConfirmOutcome> {
        val sessId = sessionId ?: shareDataRepository.sessionId
        return paySdkCoreRepository
            .processPayment(
                sessId,
                paymentProcessBuilderUseCase.createPaymentRequest(
                    paymentTool = shareDataRepository.pelneNiaFlowData?.currentPaymentTool!!,
                    serviceParams = (shareDataRepository.sharedData).serviceParams,
                    amount = (shareDataRepository.sharedData).amountInfo.amount,
                    external = (shareDataRepository.sharedData).amountInfo.external,
                    customer = (shareDataRepository.sharedData).customerInfo.customer,
                ),
            ).doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { shareDataRepository.setPayError(it.payError) }
            .map { it }
    }
}
