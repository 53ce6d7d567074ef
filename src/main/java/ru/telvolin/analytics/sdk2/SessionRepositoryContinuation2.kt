/*
 * Stores latestContext, the mutex and the step label for ContextDataCache.runPhase21 while it is
 * suspended, then resumes it by calling runPhase21 with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

/**
 * Состояние продолжения для [ContextDataCache.runPhase21] между точками приостановки.
 */
internal class SessionRepositoryContinuation2(
    private val owner: ContextDataCache,
    completion: Continuation<Any?>
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var latestContext: Any? = null

    var mutex: Mutex? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed result, so runPhase21 is re-entered only on success.
        this.result = result.getOrThrow()
        this.label = this.label or Int.MIN_VALUE
        return owner.runPhase21(this)
    }
}
