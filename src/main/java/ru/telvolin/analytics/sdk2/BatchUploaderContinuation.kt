/*
 * Keeps saved locals and resume state for InMemoryCounterRepository.applyDeltas while it is
 * suspended, and re-enters applyDeltas with this object on each resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

/**
 * Состояние продолжения для [InMemoryCounterRepository.applyDeltas] между точками приостановки.
 */
internal class BatchUploaderContinuation(
    private val owner: InMemoryCounterRepository,
    completion: Continuation<Any?>
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var uploader: InMemoryCounterRepository? = null

    var items: List<Sequence<*>>? = null

    var cursor: Mutex? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown right here, so applyDeltas is never re-entered on failure.
        this.result = result.getOrThrow()
        this.label = this.label or Int.MIN_VALUE
        return owner.applyDeltas(null, this)
    }
}
