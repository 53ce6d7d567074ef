/*
 * Polls invoice status by re-requesting statusInvoice each second, recording errors in shared
 * state and saving any returned result there. Fatal or rejected PayExceptions end the stream;
 * every other error is retried after the same delay.
 */
package app.payment.flow3

import app.rx.doOnObservableError
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import pay.error.PayException
import app.payment.core.PayErrorCode
import payment.outcome.PaymentOutcome
import payment.ui.BankListInfo
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PaymentStatusProviderImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : PaymentStatusSource {

    override fun observeStatus(): Observable<PaymentOutcome> {
        // Uses the top-up invoice id when present, otherwise the session id.
        val invoiceId = shareDataRepository.sharedData.topUpLewisInfo?.invoiceId
            ?: shareDataRepository.sessionId
        // Each completion resubscribes after one second, so doOnSubscribe clears the stored error
        // on every poll, not just the first.
        return paySdkCoreRepository.statusInvoice(invoiceId)
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnObservableError { shareDataRepository.setPayError(it.payError) }
            .repeatWhen { loop -> loop.delay(POLLING_DELAY_SECONDS, TimeUnit.SECONDS) }
            .retryWhen { errors ->
                errors
                    .flatMap { error ->
                        if (error is PayException && (
                                error.payError.isErrorIsFatal() || error.payError.getErrorType() == PayErrorCode.ERROR_PAY_REJECTED
                            )
                        ) {
                            // Re-emitting the error ends the retry loop and the whole stream.
                            Observable.error(error)
                        } else {
                            // Any other error, non-PayException ones included, retries one second
                            // later.
                            Observable.just(true)
                        }
                    }
                    .delay(POLLING_DELAY_SECONDS, TimeUnit.SECONDS)
            }
            .map { response ->
                if (response.result != null) {
                    val topUp = shareDataRepository.sharedData.topUpLewisInfo
                    // The result goes into the top-up info when it has an invoice id, otherwise
                    // into paymentSuccessResult.
                    if (topUp?.invoiceId != null) {
                        shareDataRepository.sharedData.topUpLewisInfo = topUp.copy(result = response.result)
                    } else {
                        shareDataRepository.sharedData.paymentSuccessResult = response.result
                    }
                }
                response
            }
    }

    override fun getPaymentTool(): BankListInfo? = shareDataRepository.pelneNiaFlowData?.bankStartAction

    private companion object {
        const val POLLING_DELAY_SECONDS = 1L
    }
}
