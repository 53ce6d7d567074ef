/*
 * Suspension state for InMemoryEventStore.deleteByIds. Between steps it holds a store, an
 * EventBundle list and a Mutex.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class BatchSendContinuation(private val owner: InMemoryEventStore, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var sender: InMemoryEventStore? = null
    internal var items: List<EventBundle>? = null
    internal var callback: Mutex? = null
    internal var result: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR keeps the low bits of stateBits and only sets the sign bit, which marks this
        // object as resuming.
        stateBits = stateBits or Int.MIN_VALUE
        return owner.deleteByIds(null, this)
    }
}
