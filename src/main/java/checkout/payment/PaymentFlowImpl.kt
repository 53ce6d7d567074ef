/*
 * Implements PaymentController directly over PaymentApi, and uses ShareDataStore as the shared
 * state between calls. startPayment records the input and sends a confirm request keyed by session
 * id and the input's uuid. The getters and setPaymentResult only read or write fields of
 * sharedData, so their results depend on what earlier calls stored. Both network calls clear the
 * stored error on subscribe and save a PayException's payError on failure.
 */
package checkout.payment

import app.payment.flow2.AuthStep
import io.reactivex.Single
import pay.error.PayException
import app.payment.method.PaymentSuccessResult
import confirm.PaymentConfirmInput
import confirm.PaymentInput
import confirm.ResultHolder
import app.rx.doOnSingleError
import app.rx.retryWithDelay
import payment7.PaymentApi
import sharedstate.ShareDataStore
import threeds.challenge.ThreeDsResult

internal class PaymentFlowImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : PaymentController {

    override fun startPayment(inputType: PaymentInput): Single<ResultHolder> {
        // This is stored before the request so that getPaymentInput returns it while the confirm
        // call is still running.
        shareDataRepository.sharedData.confirmInputType = inputType

        // The error hooks are attached after retryWithDelay, so they see only what that operator
        // finally emits, not each attempt it handles.
        return paySdkCoreRepository
            .paymentConfirm(
                shareDataRepository.sessionId,
                inputType.uuid,
                PaymentConfirmInput(inputType)
            )
            .retryWithDelay()
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { error: PayException -> shareDataRepository.setPayError(error.payError) }
            .map { result -> result }
    }

    override fun setPaymentResult(paymentSuccessResult: PaymentSuccessResult?) {
        // A null argument overwrites any earlier success result.
        shareDataRepository.sharedData.paymentSuccessResult = paymentSuccessResult
    }

    override fun getPaymentInput(): PaymentInput? {
        return shareDataRepository.sharedData.confirmInputType
    }

    /**
     * Throws NullPointerException when paymentProcessConfirmInfo is null, so callers must ask only
     * once that field holds a value.
     */
    override fun getPaymentState(): AuthStep =
        shareDataRepository.sharedData.paymentProcessConfirmInfo ?: throw NullPointerException()

    override fun loadPaymentParams(params: String): Single<ThreeDsResult> =
        paySdkCoreRepository.getPaymentParams(shareDataRepository.sessionId, params)
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { error: PayException ->
                shareDataRepository.setPayError(error.payError)
            }
            .map { result -> result }

}
