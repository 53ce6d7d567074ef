/*
 * Holds resumption state for EventStoreImpl.updateAttemptCounts, with Mutex, EventStoreImpl and
 * list slots besides label and result, each null until set. invokeSuspend keeps the whole Result,
 * sets the sign bit of label and re-enters updateAttemptCounts with a null list and this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation

// Continuation state for EventStoreImpl.updateAttemptCounts.
internal class SuspendContinuation(val outer: EventStoreImpl, completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    public var label: Int = 0
    public var lock: Mutex? = null
    public var owner: EventStoreImpl? = null
    public var list: List<Any?>? = null
    public var result: Any? = null
    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = this.label or Integer.MIN_VALUE
        return outer.updateAttemptCounts(null as List<out EventEntity>?, this)
    }
}
