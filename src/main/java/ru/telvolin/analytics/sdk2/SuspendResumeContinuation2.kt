/*
 * On each resume, records the result, sets the highest bit of label and calls worker.resume with
 * this object, which carries state and mutex fields alongside label.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation

internal class SuspendResumeContinuation2(
    private val worker: SuspendWorker,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: Any? = null
    var mutex: Mutex? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return worker.resume(this)
    }
}
