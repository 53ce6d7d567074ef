/*
 * Function object that builds a fresh LatencyReporter on every invoke, taking event storage and
 * reporter source from AnalyticsDependencies accessors and the rest from the owner's shared
 * dependencies.
 */
package ru.telvolin.analytics.sdk2

internal class ProviderFactory(
    val owner: AnalyticsDependencies
) : () -> LatencyReporter {
    override fun invoke(): LatencyReporter {
        return LatencyReporter(
            AnalyticsDependencies.getEventStorage(owner),
            owner.sharedDependencies.eventSender,
            owner.sharedDependencies.httpClientFactory,
            AnalyticsDependencies.getReporterSource(owner),
            owner.sharedDependencies.configProvider,
            owner.sharedDependencies.requestBuilder
        )
    }
}
