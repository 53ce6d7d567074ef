/*
 * Builds a new CookieSyncImpl from the event storage, the metrics service and the shared sink each
 * time it is invoked.
 */
package ru.telvolin.analytics.sdk2

/**
 * A lambda to create a [CookieSyncImpl].
 */
internal class SdkSessionFactory(private val components: AnalyticsDependencies) : Function0<Any> {
    override fun invoke(): Any {
        // Each call builds a separate instance.
        val storage = AnalyticsDependencies.getEventStorage(components)
        val metricsService = AnalyticsDependencies.getMetricsService(components)
        val sink = components.sharedDependencies.sink.value
        return CookieSyncImpl(storage, metricsService, sink)
    }
}
