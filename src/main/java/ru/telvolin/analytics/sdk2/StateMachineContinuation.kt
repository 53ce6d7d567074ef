/*
 * Continuation that re-enters host.load with itself, keeping the step label, a pending Event2 and
 * the last result between resumptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package ru.telvolin.analytics.sdk2


/**
 * Подкласс для state machine: умеет сохранять вход/результат.
 */
class StateMachineContinuation(
    val host: AppInfoLoader,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var owner: AppInfoLoader? = null
    var label = 0
    var pendingStep: Event2? = null
    var result: Any? = null

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Sets the top bit of label and keeps the lower bits, so label 1 becomes Int.MIN_VALUE +
        // 1.
        label = label or Int.MIN_VALUE
        return host.load(null, 0, this)
    }
}
