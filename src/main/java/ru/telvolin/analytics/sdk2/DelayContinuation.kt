/*
 * Keeps delayAndMeasure's state across suspensions; each resume stores the result and re-enters
 * delayAndMeasure with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class DelayContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    internal var delayMillis: Long = 0

    internal var result: Any? = null

    internal var resumeLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call as a resumption; the lower bits keep the label.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return delayAndMeasure(0L, this)
    }
}
