/*
 * RxJava 2 extensions that retry retryable failures after a fixed delay and hand every error to
 * callbacks as a PayException. Each error handler passes a PayException through unchanged and
 * wraps any other throwable with toApiError. The operators are built from RxJava internal classes
 * and wrapped in RxJavaPlugins.onAssembly, so assembly hooks still run.
 */
package app.rx

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.observable.ObservableDoOnEach
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import pay.error.PayException
import retrofit2.HttpException

/**
 * Retries the Single after a fixed delay while the error is retryable,
 * at most [maxRetries] times.
 */
internal fun <T> Single<T>.retryWithDelay(
    maxRetries: Int = 2,
    delayMillis: Long = 3000
): Single<T> {
    // The counter lives in this call, not per subscription, so resubscribing to the returned
    // Single keeps counting from where it stopped.
    var retries = 0
    // With the defaults, errors one and two each wait 3000 ms and resubscribe; a third error, or
    // any error that is not retryable, is re-emitted and ends the Single.
    return this.retryWhen { errors ->
        errors.flatMap { throwable ->
            retries++
            if (retries <= maxRetries && throwable.isRetryable()) {
                val retryDelay = delayMillis
                Flowable.timer(retryDelay, TimeUnit.MILLISECONDS)
            } else {
                Flowable.error(throwable)
            }
        }
    }
}

/**
 * Wraps this throwable as the cause of a PayException built with -1.
 */
internal fun Throwable.toApiError(): PayException = PayException(-1, cause = this)

// Network failures, 5xx and 408 responses and non-final API errors may be retried.
private fun Throwable.isRetryable(): Boolean {
    // UnknownHostException and SocketTimeoutException are both IOException subclasses, so any
    // IOException retries; an HTTP 503 or 408 retries, while a 404 does not.
    return when (this) {
        is UnknownHostException, is SocketTimeoutException, is IOException -> true
        is HttpException -> this.code() in 500..599 || this.code() == 408
        is PayException -> !this.payError.isErrorIsFatal()
        else -> false
    }
}

/**
 * A null throwable falls through both branches and is reported as a new PayException(-1).
 */
internal fun <T : Any> Single<T>.doOnSingleError(onError: Consumer<in PayException>): Single<T> {
    return RxJavaPlugins.onAssembly(
            SingleDoOnError(this, Consumer<Throwable> { throwable ->
                    (throwable as? PayException)?.apply { onError.accept(this) }
                        ?: throwable?.toApiError()?.apply { onError.accept(this) }
                        ?: onError.accept(PayException(-1))
                }
            )
    )
}

/**
 * Only the error slot is filled; the onNext, onComplete and afterTerminate slots are no-ops, so
 * items pass through untouched.
 */
internal fun <T : Any> Observable<T>.doOnObservableError(onError: Consumer<in PayException>): Observable<T> {
    return RxJavaPlugins.onAssembly(
        ObservableDoOnEach(this,
            (Functions.emptyConsumer<T>()),
            Consumer<Throwable> { throwable ->
                (throwable as? PayException)?.apply { onError.accept(this) }
                    ?: throwable?.toApiError()?.apply { onError.accept(this) }
                    ?: onError.accept(PayException(-1))
            },
            (Functions.EMPTY_ACTION),
            Functions.EMPTY_ACTION)
    )
}

internal fun <T : Any> Single<T>.subscribeSingle(
    onSuccess: Consumer<T>,
    onError: Consumer<in PayException>
): Disposable {
    // The observer is both subscribed and returned, so disposing the result cancels the
    // subscription.
    val subscription = ConsumerSingleObserver<T>(onSuccess,
        Consumer<Throwable> { throwable ->
            (throwable as? PayException)?.apply { onError.accept(this) }
                ?: throwable?.toApiError()?.apply { onError.accept(this) }
                ?: onError.accept(PayException(-1))
        })
    subscribe(subscription)
    return subscription
}

internal fun <T : Any> Observable<T>.subscribeObservable(
    onNext: Consumer<T>,
    onError: Consumer<in PayException>
): Disposable {
    // The onComplete and onSubscribe arguments are empty, so completion is not reported to the
    // caller.
    val subscription = LambdaObserver<T>(onNext,
        Consumer<Throwable> { throwable ->
            (throwable as? PayException)?.apply { onError.accept(this) }
                ?: throwable?.toApiError()?.apply { onError.accept(this) }
                ?: onError.accept(PayException(-1)) },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer())

    subscribe(subscription)
    return subscription
}
