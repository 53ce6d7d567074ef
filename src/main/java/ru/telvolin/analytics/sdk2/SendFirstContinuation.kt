/*
 * Continuation for InMemoryEventStore.sendFirst that, on each resume, saves the result, sets the
 * top bit of label and calls sendFirst on host with itself.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation

internal class SendFirstContinuation(
    private val host: InMemoryEventStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: InMemoryEventStore? = null
    var mutex: Mutex? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return host.sendFirst(this)
    }
}
