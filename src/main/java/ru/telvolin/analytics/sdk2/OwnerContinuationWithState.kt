/*
 * Resumption state for CrashEventCoordinator.collectPendingEvents: invokeSuspend saves the result,
 * ORs Int.MIN_VALUE into label and calls collectPendingEvents with this continuation.
 */
package ru.telvolin.analytics.sdk2


internal class OwnerContinuationWithState(
    val owner: CrashEventCoordinator,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var state: Any? = null
    lateinit var result: Any
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.collectPendingEvents(this)
    }
}
