/*
 * Suspension state for EventBuffer.deleteByIds, keeping a buffer, a StructuredEvent list and a
 * Mutex across steps. Resuming records the result, sets the sign bit of stateBits and re-enters
 * deleteByIds with a null id list.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class ReadContinuation2(private val owner: EventBuffer, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var source: EventBuffer? = null
    internal var items: List<StructuredEvent>? = null
    internal var callback: Mutex? = null
    internal var result: Any? = null
    internal var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.deleteByIds(ids = null as List<Long>?, continuation = this)
    }
}
