/*
 * Resumption state for EventCacheImpl.storeEvents: invokeSuspend stores the result, sets the sign
 * bit of label and calls storeEvents again with this continuation.
 */
package ru.telvolin.analytics.sdk2


internal class OwnerContinuation3(
    val owner: EventCacheImpl,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : ContinuationImpl(completion) {

    lateinit var result: Any
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.storeEvents(null, this)
    }
}
