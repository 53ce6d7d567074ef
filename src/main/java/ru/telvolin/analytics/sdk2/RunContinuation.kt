/*
 * Saves EventProcessor.execute's label and latest result across suspensions; each resume re-enters
 * execute with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class RunContinuation(val owner: EventProcessor, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    internal var resumeLabel: Int = 0

    internal var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this as a resumption, leaving the label's low bits intact.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return owner.execute(this)
    }
}
