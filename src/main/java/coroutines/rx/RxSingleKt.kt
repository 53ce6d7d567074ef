package coroutines.rx

import Jh.G0_2
import Jh.J_2
import Jh.P_2
import Jh.S_2
import Jh.y0_2
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T : Any> rxSingle(context: CoroutineContext = EmptyCoroutineContext, block: suspend P_2.() -> T): Single<T> {
    // A Job in the context is rejected: per the message, the lifecycle belongs to the Disposable.
    if (context[G0_2.l0] != null) {
        throw IllegalArgumentException("Single context cannot contain job in it." + "Its lifecycle should be managed via Disposable handle. Had $context")
    }
    return rxSingleInternal(y0_2.a, context, block)
}

private fun <T : Any> rxSingleInternal(
    scope: P_2,
    context: CoroutineContext,
    block: suspend P_2.() -> T
): Single<T> {
    // Single.create runs this for each subscriber, so every subscription starts its own coroutine.
    return Single.create { emitter -> subscribeCoroutine(scope, context, block, emitter) }
}

private fun <T : Any> subscribeCoroutine(
    scope: P_2,
    context: CoroutineContext,
    block: suspend P_2.() -> T,
    emitter: SingleEmitter<T>
) {
    val newContext = J_2.j(scope, context)
    val coroutine = RxSingleCoroutine(newContext, emitter)
    // Set before the coroutine starts, so disposing the Single at any later point cancels it.
    emitter.setCancellable(JobCancelHandle(coroutine))
    coroutine.g1(S_2.DEFAULT, coroutine, block)
}
