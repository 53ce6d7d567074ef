/*
 * Saves ContextDataCache.runPhase10's progress across suspensions (label, a state value, a Mutex
 * and the latest result) and re-enters runPhase10 with itself on each resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class ProcessContinuation(val owner: ContextDataCache, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    internal var resumeLabel: Int = 0

    internal var state: Any? = null

    internal var cursor: Mutex? = null

    internal var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags a resumption; the low bits keep the label.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return owner.runPhase10(this)
    }
}
