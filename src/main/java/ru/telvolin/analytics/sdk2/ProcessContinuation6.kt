/*
 * Suspension state for BatchSender3.sendRequest. Resuming records the result, sets the sign bit of
 * stateBits and re-enters sendRequest with null for its first three arguments.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class ProcessContinuation6(private val owner: BatchSender3, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var result: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.sendRequest(null, null, null, this)
    }
}
