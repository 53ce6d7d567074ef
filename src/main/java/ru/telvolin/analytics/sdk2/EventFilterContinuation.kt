/*
 * Resumes InMemoryCache.sendBatches, holding the event list and the Mutex across the suspension.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex

/**
 * The state machine continuation for [InMemoryCache.sendBatches].
 */
internal class EventFilterContinuation(
    private val owner: InMemoryCache,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {

    var filter: InMemoryCache? = null
    var events: List<Any?>? = null
    var lock: Mutex? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        // The first argument is null, so the events reach the resumed call through the events
        // field.
        return owner.sendBatches(null, this)
    }
}
