/*
 * Suspension state for InMemoryEventStore.insertEvents, keeping a store, an EventBundle list and a
 * Mutex between steps. Resuming sets the sign bit of stateBits and re-enters insertEvents with a
 * null list argument.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class ListContinuation2(private val owner: InMemoryEventStore, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var source: InMemoryEventStore? = null
    internal var items: List<EventBundle>? = null
    internal var callback: Mutex? = null
    internal var result: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.insertEvents(null, this)
    }
}
