/*
 * On each resume, keeps the result, sets the highest bit of label and calls
 * EventStorageDefaults.loadEventsDefault with null, zero and this continuation.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class FetchResumeContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var state: Any? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return EventStorageDefaults.loadEventsDefault(null, 0, this)
    }
}
