/*
 * Builds a cold Single that runs one coroutine per subscription in GlobalScope. Each subscribe
 * creates an RxSingleCoroutine bound to that emitter. It then registers the coroutine as the
 * emitter's cancellable, so disposing cancels it, and starts the block.
 */
package coroutines.rx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T : Any> rxSingle(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): Single<T> {
    // A Job in the context is rejected because the coroutine's lifetime is tied to the
    // subscription's dispose instead.
    if (context[Job] != null) {
        throw IllegalArgumentException("Single context cannot contain job in it." + "Its lifecycle should be managed via Disposable handle. Had $context")
    }
    return rxSingleInternal(GlobalScope, context, block)
}

private fun <T : Any> rxSingleInternal(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): Single<T> {
    return Single.create { emitter -> subscribeCoroutine(scope, context, block, emitter) }
}

private fun <T : Any> subscribeCoroutine(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
    emitter: SingleEmitter<T>
) {
    val newContext = scope.newCoroutineContext(context)
    val coroutine = RxSingleCoroutine(newContext, emitter)
    // This is registered before start, so a dispose that arrives while the block runs still
    // cancels the coroutine.
    emitter.setCancellable(JobCancelHandle(coroutine))
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}
