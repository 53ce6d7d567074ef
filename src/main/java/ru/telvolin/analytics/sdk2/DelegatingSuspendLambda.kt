/*
 * A one-argument suspend lambda whose body only awaits MaEventTracker.drainEventStack and then
 * returns Unit. Both create and invoke build a fresh instance bound to the same tracker.
 * invokeSuspend is a two-state machine: label 0 starts the drain and label 1 handles the resume
 * after the drain suspended.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
internal class DelegatingSuspendLambda(
    private val owner: MaEventTracker,
    completion: Continuation<*>?
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Continuation<*>, Any?> {
    private var label: Int = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> =
        DelegatingSuspendLambda(owner, completion) as Continuation<Unit>

    override operator fun invoke(completion: Continuation<*>): Any? =
        DelegatingSuspendLambda(owner, completion).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // If the drain suspends, COROUTINE_SUSPENDED is passed up, and this object is
                // later resumed with label 1, which only rethrows a failure.
                if (owner::drainEventStack.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
