/*
 * Each invocation calls countEvents on the events repository of the owning sender.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector

// --- SuspendFlushLambda.kt ---
internal class SuspendFlushLambda(private val owner: EventsSender) {

    suspend operator fun invoke(count: FlowCollector<Int>) {
        owner.eventsRepository.countEvents()
    }
}
