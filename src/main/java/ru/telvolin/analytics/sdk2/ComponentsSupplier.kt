/*
 * Builds a ReleaseAnalyticsApi on demand by reading every collaborator it needs from the
 * AnalyticsDependencies container and passing them to that constructor. Most collaborators come
 * from a `.value` read that is cast to its concrete type, so a mismatched registration fails with
 * ClassCastException inside invoke. Two come from static helpers on AnalyticsDependencies instead.
 * As a Function0 it can be handed wherever a zero-argument factory is expected. It keeps no state
 * of its own between calls.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.exporter.MaExporter
import ru.telvolin.analytics.sdk2.publicapi.performance.MTPerformance
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfig

internal class ComponentsSupplier(
    private val components: AnalyticsDependencies
) : Function0<ReleaseAnalyticsApi> {
    override fun invoke(): ReleaseAnalyticsApi {
        val config = components.sharedDependencies.analyticsConfig.value as ru.telvolin.analytics.sdk2.AnalyticsConfig
        val webSessionQueryProvider =
            components.webSessionQueryProvider.value as ru.telvolin.analytics.sdk2.WebSessionQueryProvider
        val webViewSource = components.eventSender.value as ru.telvolin.analytics.sdk2.AnalyticsApi
        val locationProvider =
            components.sharedDependencies.locationProvider.value as ru.telvolin.analytics.sdk2.LocationProvider
        // The policy repository and metrics service come through static helpers that take the
        // container, not through a `.value` read.
        val policyRepository = AnalyticsDependencies.getPolicyRepository(components)
        val dispatchers =
            components.sharedDependencies.dispatchers.value as ru.telvolin.analytics.sdk2.DispatcherProvider
        val installReferrerFlow =
            AnalyticsDependencies.getMetricsService(components).installReferrerFlow
        // The optional exporter becomes a list of zero or one element, so the API always receives
        // a non-null list.
        val maExporters =
            (components.maExporter.value as MaExporter?)?.let { listOf<MaExporter>(it) }
                ?: emptyList()

        val configManager = components.remoteConfig.value as MARemoteConfig
        val analyticsConfig = components.sharedDependencies.analyticsConfig.value as ru.telvolin.analytics.sdk2.AnalyticsConfig
        val mtPerformance = components.performance.value as MTPerformance
        val userIdProvider = components.sharedDependencies.userIdStore.value as ru.telvolin.analytics.sdk2.UserIdStore
        val userAgentStore =
            components.sharedDependencies.userAgentStore.value as ru.telvolin.analytics.sdk2.UserAgentStore
        // Arguments are positional, so any change here must follow the constructor's parameter
        // order exactly.
        return ru.telvolin.analytics.sdk2.ReleaseAnalyticsApi(
            webViewSource,
            webSessionQueryProvider,
            locationProvider,
            policyRepository,
            dispatchers,
            installReferrerFlow,
            maExporters,
            configManager,
            analyticsConfig,
            mtPerformance,
            userIdProvider,
            userAgentStore
        )
    }
}
