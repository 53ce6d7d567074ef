/*
 * Polls the payment result for the shared session id, resubscribing after each completion and
 * after errors that retryOrFail lets through. Each wait lasts retryDelay, which is read from the
 * stored paymentSuccessResult.retryMillis every time a timer is built, with 5000 ms as the
 * default. doOnNext copies a server-sent retryMillis into the stored result, so the following
 * waits use the server's value. Every emitted result whose status is not IN_PROGRESS replaces the
 * stored paymentSuccessResult. Polling goes on until retryOrFail returns an error or the
 * subscriber disposes.
 */
package app.analytics.events

import app.payment.method.OperationStatus
import app.rx.doOnObservableError
import io.reactivex.Observable
import model.schedule.PaymentInfoResult
import pay.error.PayException
import payment7.PaymentApi
import sharedstate.ShareDataStore
import java.util.concurrent.TimeUnit

class PaymentStatusPoller(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : ServicesStream {

    companion object {
        private const val DEFAULT_RETRY_MILLIS = 5000L
    }

    override fun observeServices(): Observable<PaymentInfoResult> {
        return paySdkCoreRepository.getPaymentResult(shareDataRepository.sessionId)
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnObservableError { error: PayException ->
                shareDataRepository.setPayError(error.payError)
            }
            .doOnNext { paymentInfoResult: PaymentInfoResult ->
                val shareResult =
                    shareDataRepository.sharedData.paymentSuccessResult
                // A response without retryMillis leaves the stored result untouched.
                val retry = paymentInfoResult.result
                    ?.retryMillis
                    ?: return@doOnNext
                // With no stored result there is nowhere to keep the server's delay, so retryDelay
                // stays at the default.
                shareResult?.run {
                    // An unchanged value skips the copy and the write-back.
                    if (retryMillis == retry) {
                        return@doOnNext
                    }
                    shareDataRepository.sharedData.paymentSuccessResult = copy(retryMillis = retry)
                }
            }
            .repeatWhen { completed: Observable<Any> ->
                completed.flatMap { Observable.timer(retryDelay, TimeUnit.MILLISECONDS) }
            }
            .retryWhen { failure: Observable<Throwable> ->
                failure.flatMap { throwable: Throwable ->
                    retryOrFail(throwable)
                }
            }
            .map { paymentInfoResult ->
                val result = paymentInfoResult.result
                // This runs after repeat and retry, so it applies to every emission; a final
                // result also brings its own retryMillis into the stored state.
                if (result != null && result.status != OperationStatus.IN_PROGRESS) {
                    shareDataRepository.sharedData.paymentSuccessResult = result
                }
                paymentInfoResult
            }
    }

    // Fatal errors and errors carrying a message stop polling; anything else is retried after the delay.
    private fun retryOrFail(throwable: Throwable): Observable<*> {
        return when (throwable) {
            is PayException -> {
                val payError = throwable.payError
                when {
                    // Returning Observable.error makes retryWhen end the stream with that
                    // throwable, while an emitted timer tick resubscribes.
                    payError.isErrorIsFatal() -> Observable.error<Any>(throwable)
                    // A non-empty message ends polling even when the error is not fatal.
                    payError.getErrorMessage().length > 0 -> Observable.error<Any>(throwable)
                    else -> Observable.timer(retryDelay, TimeUnit.MILLISECONDS)
                }
            }
            else -> Observable.timer(retryDelay, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * This is a getter, not a cached value: for example, a stored 2000 gives 2-second waits, and
     * no stored result gives 5000.
     */
    private val retryDelay: Long
        get() = shareDataRepository.sharedData.paymentSuccessResult?.retryMillis ?: DEFAULT_RETRY_MILLIS
}
