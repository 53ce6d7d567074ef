/*
 * Bridges a coroutine's outcome to a SingleEmitter: a completed value goes to onSuccess, a
 * cancellation or failure cause goes to tryOnError, and whatever the emitter cannot take goes to
 * this package's handleCoroutineException.
 */
package coroutines.rx

import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine

internal class RxSingleCoroutine<in T>(
    parentContext: CoroutineContext,
    private val subscriber: SingleEmitter<T>
) : AbstractCoroutine<T>(parentContext, false, true) {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        try {
            // tryOnError returns false when the Single is already disposed, so the cause is
            // reported instead of dropped.
            if (!subscriber.tryOnError(cause)) {
                handleCoroutineException(cause, context)
            }
        } catch (ex: Throwable) {
            cause.addSuppressed(ex)
            handleCoroutineException(cause, context)
        }
    }

    override fun onCompleted(value: T) {
        try {
            subscriber.onSuccess(value)
        } catch (ex: Throwable) {
            handleCoroutineException(ex, context)
        }
    }
}
