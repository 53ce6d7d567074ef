/*
 * Resume point for SuspendWorker.collect: when resumed it records the result, sets the sign bit of
 * label while keeping its lower bits, and calls collect again with itself.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

/**
 * Служебный класс.
 * Используется для возобновления collect.
 * */
internal class CollectContinuation(
    private val owner: SuspendWorker,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: SuspendWorker? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        this.result = o
        this.label = this.label or Int.MIN_VALUE
        return owner.collect(this)
    }
}
