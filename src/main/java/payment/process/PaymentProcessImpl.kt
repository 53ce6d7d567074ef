/*
 * Submits a card payment using a CVC. It takes the current payment tool from the shared store and
 * attaches the CVC. It builds a request from the shared amount, fee, type and metadata, then sends
 * it with the session id. Each subscription first clears the stored error, and a failed Single
 * stores its payError.
 */
package payment.process

import payment7.PaymentApi
import app.cvc2.CardCvc
import io.reactivex.Single
import app.payment.flow2.ConfirmOutcome
import app.payment.method.PaymentMethod
import app.rx.doOnSingleError
import sharedstate.ShareDataStore
import app.analytics.events.PaymentRequestFactory

internal class PaymentProcessImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
    private val paymentProcessBuilderUseCase: PaymentRequestFactory
) : PaymentProcess {

    private fun buildRequest(cvc: String): PaymentMethod {
        // This runs eagerly inside processPayment. A missing flow data or payment tool throws
        // IllegalArgumentException to the caller instead of failing the returned Single, so that
        // error is not stored.
        return requireNotNull(
            value = shareDataRepository.pelneNiaFlowData?.currentPaymentTool
        ).run {
            copy(cardCvc = CardCvc(cvc))
        }
    }

    override fun processPayment(cvc: String): Single<ConfirmOutcome> =
        paySdkCoreRepository.processPayment(
            sessionId = shareDataRepository.sessionId,
            paymentRequest = paymentProcessBuilderUseCase.createPaymentRequest(
                paymentTool = buildRequest(cvc),
                metadataJson = shareDataRepository.sharedData.metadataJson,
                type = shareDataRepository.sharedData.paymentInfo.type,
                amount = shareDataRepository.sharedData.paymentInfo.amount,
                fee = shareDataRepository.sharedData.commission.fee,
            )
        ).doOnSubscribe {
            // Runs on each subscription, so a retry starts with no stale error left from an
            // earlier attempt.
            shareDataRepository.clearError()
        }.doOnSingleError { error ->
            shareDataRepository.setPayError(
                error.payError
            )
        }
}
