/*
 * Suspend callable that hands each call to the receiver's fetchIpV4V6 and returns its bundle.
 */
package ru.telvolin.analytics.sdk2

class FetchIpAdapter(
    private val receiver: SuspendWorker,
) : suspend () -> EndpointBundle {
    override suspend fun invoke() = receiver.fetchIpV4V6()
}
