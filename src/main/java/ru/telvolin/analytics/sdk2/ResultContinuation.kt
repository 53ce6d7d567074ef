/*
 * Holds resumption state for EventProcessor.continueProcessing. invokeSuspend stores the unwrapped
 * Result value, sets the sign bit of label and calls continueProcessing again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

// Continuation state for EventProcessor.continueProcessing.
internal class ResultContinuation(val outer: EventProcessor, completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0
    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj.value
        this.label = this.label or Integer.MIN_VALUE
        return outer.continueProcessing(this)
    }
}
