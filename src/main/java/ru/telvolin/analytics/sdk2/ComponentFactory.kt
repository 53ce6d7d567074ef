/*
 * Builds a new EventEnricher on every invoke, taking the shared config, flag repository and
 * preferences through `.value`, and the metrics service and policy repository from the owning
 * AnalyticsDependencies.
 */
package ru.telvolin.analytics.sdk2

internal class ComponentFactory(private val owner: AnalyticsDependencies) : () -> EventEnricher {

    override fun invoke(): EventEnricher {
        val libConfig = owner.sharedDependencies.libConfig.value
        val configRepository = owner.sharedDependencies.flagrConfigRepository.value
        val metricsService = owner.getMetricsService()
        val policyRepository = owner.getPolicyRepository()
        val preferences = owner.sharedDependencies.preferences.value
        return EventEnricher(metricsService, configRepository, policyRepository, libConfig, preferences)
    }
}
