/*
 * Resumes RemovedEventsStore.sendBatch: each resume stores the result, sets the highest bit of
 * label and passes null plus this continuation back to the owner.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class SendBatchContinuation(
    private val owner: RemovedEventsStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.sendBatch(null, this)
    }
}
