/*
 * Holds resume state for ContextDataCache.runPhase7. invokeSuspend records the outcome in result,
 * sets the top bit of label, and re-enters runPhase7 with this object. Unlike the other
 * continuations here, its completion may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class GetContinuation(
    @JvmField val owner: ContextDataCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var dataCache: ContextDataCache? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result2: Result<Any?>): Any? {
        result = result2
        // Marks the continuation as resumed so the state machine reuses it
        label = label or Int.MIN_VALUE
        return owner.runPhase7(this)
    }
}
