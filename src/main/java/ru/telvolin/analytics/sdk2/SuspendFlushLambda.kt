package ru.telvolin.analytics.sdk2

// --- SuspendFlushLambda.kt ---
internal class SuspendFlushLambda(private val owner: EventsSender) {

    /**
     * The count runs through the owner's repository and suspends the calling coroutine.
     */
    suspend operator fun invoke(count: FlowUtils.FlowCollector<Int>) {
        owner.eventsRepository.countEvents()
    }
}
