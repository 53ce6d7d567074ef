/*
 * Suspending callable that returns receiver.fetchAllCurrentProcessorFrequencies() on each
 * invocation.
 */
package ru.telvolin.analytics.sdk2

class ProcessorFrequencyFunction(
    private val receiver: SuspendWorker
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.fetchAllCurrentProcessorFrequencies()
    }
}
