/*
 * Holds the locals of LatencyReporter.execute across suspension: two reporter references, a key, a
 * value and a Long timestamp. On resume it saves the result, flags resumption in stateBits and
 * re-enters execute.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class FetchStateContinuation(private val owner: LatencyReporter, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var currentState: LatencyReporter? = null
    internal var nextState: LatencyReporter? = null
    internal var key: String? = null
    internal var value: String? = null
    internal var timestamp: Long = 0
    internal var result: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.execute(this)
    }
}
