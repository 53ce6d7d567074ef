/*
 * Resumption state for ContextDataCache.runPhase15, keeping an input and a Mutex across
 * suspension.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex

internal class OwnerContinuationWithHandler(
    val owner: ContextDataCache,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var input: Any? = null
    var handler: Mutex? = null
    lateinit var result: Any
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is set while the lower bits are kept, e.g. 1 becomes Int.MIN_VALUE + 1,
        // before runPhase15 is re-entered with this continuation.
        label =
            label or Int.MIN_VALUE
        return owner.runPhase15(this)
    }
}
