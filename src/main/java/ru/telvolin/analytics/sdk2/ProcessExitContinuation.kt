/*
 * Continuation for a suspending ContextDataCache call. On each resume it stores the Result, sets
 * the sign bit of label, and calls owner.runPhase11 again with this object, returning whatever
 * that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

private class ProcessExitContinuation(
    private val owner: ContextDataCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var value: Any? = null

    @JvmField
    var config: Mutex? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.runPhase11(this)
    }
}
