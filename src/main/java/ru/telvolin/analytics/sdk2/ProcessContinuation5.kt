/*
 * Resume point for ContextDataCache.runPhase16: invokeSuspend stores the result, sets the sign bit
 * of label while keeping its lower bits, and calls runPhase16 again with this continuation.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

/**
 * Внутренний объект ContinuationImpl, используемый для возобновления runPhase16
 * */
@Suppress("FunctionName")
internal class ProcessContinuation5(
    private val owner: ContextDataCache,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: ContextDataCache? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        this.result = o
        this.label = this.label or Int.MIN_VALUE
        return owner.runPhase16(this)
    }
}
