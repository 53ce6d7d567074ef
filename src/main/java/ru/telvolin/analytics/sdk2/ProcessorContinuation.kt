/*
 * Suspension state for ContextDataCache.runPhase1, with a Mutex slot. Unlike the other
 * continuations here, it stores the resume result in value rather than result before re-entering
 * runPhase1.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class ProcessorContinuation(private val owner: ContextDataCache, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var result: Any? = null
    internal var callback: Mutex? = null
    internal var value: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        stateBits = stateBits or Int.MIN_VALUE
        return owner.runPhase1(this)
    }
}
