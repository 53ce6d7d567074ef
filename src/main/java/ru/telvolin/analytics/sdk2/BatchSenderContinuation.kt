/*
 * Holds saved locals and resume state for FlowStoreImpl.replaceOtherItems while it is suspended.
 * On each resumption it stores the result and calls that method again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

/**
 * Состояние продолжения для [FlowStoreImpl.replaceOtherItems] между точками приостановки.
 */
internal class BatchSenderContinuation(
    private val owner: FlowStoreImpl,
    completion: Continuation<Any?>
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var source: FlowStoreImpl? = null

    var items: List<Sequence<*>>? = null

    var cursor: Mutex? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // Sets the top bit of label and leaves its low bits unchanged.
        this.label = this.label or Int.MIN_VALUE
        return owner.replaceOtherItems(null, this)
    }
}
