/*
 * Continuation for EventProcessor.process: each resume stores the result, sets label's sign bit,
 * and re-enters process passing itself as state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


internal class OwnerContinuation(
    val owner: EventProcessor,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.process(this)
    }
}
