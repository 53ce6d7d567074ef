/*
 * Polls the current session's card balance from the payment API and records every failure in the
 * shared state store. Each subscription, first or repeated, clears the stored error before the
 * request goes out. A successful response is requested again two seconds later. A failure is
 * retried after two seconds unless it is fatal or a rejected payment. So the stream runs until it
 * is disposed or one of those two errors ends it.
 */
package app.pay.balance

import app.payment.core.PayErrorCode
import app.payment.method.PaymentAmount
import app.rx.payRequestDoOnError
import io.reactivex.Observable
import pay.error.PayException
import payment7.PaymentApi
import sharedstate.ShareDataStore
import java.util.concurrent.TimeUnit

class CardBalanceInteractor(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
) : CardBalanceUseCase {

    override fun fetchBalance(): Observable<PaymentAmount> = shareDataRepository.run {
        // An empty id is sent when no card is stored. doOnSubscribe sits above repeatWhen and
        // retryWhen, so every re-poll and every retry wipes the previous error first.
        paySdkCoreRepository.getMtsDengiCardBalance(sessionId, sharedData.card?.id ?: "")
            .doOnSubscribe { clearError() }
            .payRequestDoOnError {
                // A fatal error keeps its other fields but gets a fixed user message. Any other
                // error is stored unchanged.
                if (it.payError.isErrorIsFatal) {
                    val errorFatal = it.payError
                        .copy(errorUserMessage = "Не удалось получить информацию о\u00a0балансе карты Вектор\u00a0Кошелёк")
                    setPayError(errorFatal)
                }
                else {
                    setPayError(it.payError)
                }
            }
            // Polls the balance again two seconds after each successful response
            .repeatWhen {
                it.delay(2L, TimeUnit.SECONDS)
            }
            // Retries after two seconds unless the error is fatal or the payment was rejected
            .retryWhen { errors ->
                errors
                    .flatMap { error ->
                        if (error is PayException &&
                            (error.payError.isErrorIsFatal ||
                                error.payError.errorType == PayErrorCode.ERROR_PAY_REJECTED)
                        ) {
                            // Returning an error here stops the retries and sends the exception
                            // downstream.
                            Observable.error<Boolean>(error)
                        }
                        else {
                            // Any emitted value makes retryWhen resubscribe after the delay.
                            // Exceptions that are not PayException also land here and are retried.
                            Observable.just(true)
                        }
                    }
                    .delay(2L, TimeUnit.SECONDS)
            }
            .map { it }
    }
}
