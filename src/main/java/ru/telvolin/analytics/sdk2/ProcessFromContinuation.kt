/*
 * Continuation for EventBuffer.processFrom: each resume stores the result, marks label and calls
 * owner.processFrom with null, zero and this object.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation

internal class ProcessFromContinuation(
    private val owner: EventBuffer,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var host: EventBuffer? = null
    var state: Any? = null
    var mutex: Mutex? = null
    var index: Int = 0
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Int.MIN_VALUE only sets the sign bit, so the lower bits of label are kept.
        this.label = this.label or Int.MIN_VALUE
        return owner.processFrom(null, 0, this)
    }
}
