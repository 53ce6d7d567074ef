/*
 * Calls next.onFlag with attempt + 1, so attempt 1 passes 2. It does nothing when next is null.
 */
package ru.telvolin.analytics.sdk2

class RetryStepLambda(
    private val owner: LatencyReporter,
    private val attempt: Long,
    private val next: EventSink?
) : suspend () -> Unit {
    override suspend fun invoke() {
        next?.onFlag(attempt + 1)
    }
}
