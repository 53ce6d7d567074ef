// Stands in for kotlin.coroutines.jvm.internal.ContinuationImpl, SuspendLambda and SuspendFunction: the
// standard library keeps them internal, so the SDK's hand-written continuations and suspend lambdas
// extend these instead. Built on the public Continuation API only: a resume runs invokeSuspend and
// passes its outcome to the completion, unless invokeSuspend suspended again.
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class ContinuationImpl(completion: Continuation<*>?) : Continuation<Any?> {

    @Suppress("UNCHECKED_CAST")
    private val completion: Continuation<Any?>? = completion as Continuation<Any?>?

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        val completion = completion
        // With no completion (a coroutine started bare), a failure is rethrown to the resumer.
        if (completion == null) outcome.getOrThrow() else completion.resumeWith(outcome)
    }
}

abstract class SuspendLambda(val arity: Int, completion: Continuation<*>?) : ContinuationImpl(completion) {

    open fun create(completion: Continuation<*>): Continuation<Unit> =
        throw UnsupportedOperationException("create(Continuation) has not been overridden")

    open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
}

/** Marks a class whose invoke takes a trailing Continuation, as a suspend function does. */
interface SuspendFunction
