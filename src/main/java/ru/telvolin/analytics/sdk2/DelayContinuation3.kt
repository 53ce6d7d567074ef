/*
 * Holds resume state for ErrorsEmitter.retrySendErrors. When resumed, invokeSuspend stores the
 * outcome in result, sets the top bit of label, and calls retrySendErrors again with this object
 * and a 0L delay.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


internal class DelayContinuation3(
    @JvmField val owner: ErrorsEmitter,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField
    var errorsEmitter: ErrorsEmitter? = null
    var delayMillis: Long = 0L
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result2: Result<Any?>): Any? {
        result = result2
        // Marks the continuation as resumed so the state machine reuses it
        label = label or Int.MIN_VALUE
        return owner.retrySendErrors(0L, this)
    }
}
