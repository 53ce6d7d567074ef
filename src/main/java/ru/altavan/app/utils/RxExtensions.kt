/*
 * Adds RxJava 2 extensions for subscribing with errors sent to log and for timing. The doAtLeast
 * variants pair the source with a delayed timer, so a result or an error comes out no earlier than
 * the timer. timeoutFirst limits only the wait for the first item.
 */
package ru.altavan.app.utils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Subscribes with onSuccess, a no-op by default, and passes any error to log. The returned
 * Disposable cancels the subscription; the four overloads below follow the same pattern.
 */
@CheckReturnValue
fun <T> Single<T>.subscribeWithErrorLogConsumer(onSuccess: (T) -> Unit = {}): Disposable {
    return this.subscribe(onSuccess, { log(it) })
}

@CheckReturnValue
fun <T> Maybe<T>.subscribeWithErrorLogConsumer(onSuccess: (T) -> Unit = {}): Disposable {
    return this.subscribe(onSuccess, { log(it) })
}

@CheckReturnValue
fun <T> Observable<T>.subscribeWithErrorLogConsumer(onSuccess: (T) -> Unit = {}): Disposable {
    return this.subscribe(onSuccess, { log(it) })
}

@CheckReturnValue
fun Completable.subscribeWithErrorLogConsumer(onSuccess: () -> Unit = {}): Disposable {
    return this.subscribe(onSuccess, { log(it) })
}

@CheckReturnValue
fun <T> Flowable<T>.subscribeWithErrorLogConsumer(onSuccess: (T) -> Unit = {}): Disposable {
    return this.subscribe(onSuccess, { log(it) })
}

// Holds back the result (or the error) until at least delayMillis have passed.
fun <T> Single<T>.doAtLeast(delayMillis: Long, scheduler: Scheduler? = null): Single<T> {

    // One-shot timer that emits 1 after delayMillis, on the given scheduler, or on delay's default
    // scheduler when it is null.
    val timer: Single<Int> = Observable.just(1)
            .compose { it -> if (scheduler == null) it.delay(delayMillis, TimeUnit.MILLISECONDS) else it.delay(delayMillis, TimeUnit.MILLISECONDS, scheduler) }
            .share()
            .firstOrError()

    return this
            .compose {
                // zipWith waits for both sides. With delayMillis 500, a result at 100 ms comes out
                // at 500 ms, and a result at 700 ms comes out at 700 ms. An error is rethrown only
                // after the timer emits.
                it.zipWith(timer, BiFunction<T, Int, T> { t, _ -> t })
                        .onErrorResumeNext { t: Throwable -> timer.map { throw t } }
            }
}

// Holds back each item (or the error) until at least delayMillis have passed.
fun <T> Observable<T>.doAtLeast(delayMillis: Long, scheduler: Scheduler? = null): Observable<T> {

    val timer = Observable.just(1)
            .compose { it -> if (scheduler == null) it.delay(delayMillis, TimeUnit.MILLISECONDS) else it.delay(delayMillis, TimeUnit.MILLISECONDS, scheduler) }
            .share()
            .also {
                if (scheduler != null)
                    it.subscribeOn(scheduler)
            }

    // switchMap drops the wait for an earlier item when a newer one arrives.
    return this
            .switchMap { Observable.fromCallable { it }.zipWith(timer, BiFunction<T, Int, T> { t, _ -> t }) }
            .onErrorResumeNext { t: Throwable -> timer.map { throw t } }

}

fun Completable.doAtLeast(delayMillis: Long): Completable {
    val timer = Completable.timer(delayMillis, TimeUnit.MILLISECONDS)
    // Completes only after both the source and the timer finish, and holds a source error until
    // the timer completes.
    return Completable.mergeArrayDelayError(this, timer)
}

// Applies the timeout only to the first item; later items are not timed.
fun <T> Observable<T>.timeoutFirst(timeout: Long, timeUnit: TimeUnit): Observable<T> {

    return this
            .compose {
                // The first-item indicator is an empty stream whose completion is delayed by
                // timeout.
                it.timeout(
                        Observable.empty<T>().delay(
                                timeout,
                                timeUnit
                        ),
                        { Observable.never<T>() });
            }
}
