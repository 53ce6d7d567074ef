/*
 * Resumes ContextDataCache.runPhase9, whose saved state and Mutex live in these fields, by storing
 * the result and re-entering it.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex

/**
 * The continuation used to resume [ContextDataCache.runPhase9] after a suspension.
 */
internal class CollectorIContinuation(
    private val owner: ContextDataCache,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {

    var state: Any? = null
    var lock: Mutex? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Keeps the lower label bits and sets the sign bit to mark a resumed call.
        label = label or Integer.MIN_VALUE
        return owner.runPhase9(this)
    }
}
