/*
 * Keeps the state of StateManager.updateState across suspension in data, state, result and label;
 * invokeSuspend saves the result, sets the label's sign bit and calls updateState with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


class UpdateStateContinuation(
    val owner: StateManager,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {

    var data: Any? = null
    var state: Any? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.updateState(this)
    }
}
