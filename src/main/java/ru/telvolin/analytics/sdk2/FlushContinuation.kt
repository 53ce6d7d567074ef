/*
 * Holds resume state for ContextDataCache.runPhase20. When resumed, invokeSuspend saves the
 * outcome in result, sets the top bit of label, and calls runPhase20 again with this object, which
 * also carries the events and mutex slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex

internal class FlushContinuation(
    @JvmField val owner: ContextDataCache,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var events: Any? = null
    @JvmField
    var mutex: Mutex? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result2: Result<Any?>): Any? {
        result = result2
        // Marks the continuation as resumed so the state machine reuses it
        label = label or Int.MIN_VALUE
        return owner.runPhase20(this)
    }
}
