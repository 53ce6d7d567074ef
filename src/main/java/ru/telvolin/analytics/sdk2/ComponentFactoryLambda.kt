/*
 * Builds a new AnalyticsComponent on each invoke. It takes the app identifier source and the
 * dispatcher provider from the shared dependencies, and the events from getEventStorage.
 */
package ru.telvolin.analytics.sdk2

internal class ComponentFactoryLambda(
    private val analyticsDeps: AnalyticsDependencies
) : () -> AnalyticsComponent {

    public override operator fun invoke(): AnalyticsComponent {
            val value = analyticsDeps.sharedDependencies.appIdentifierSource
            val value2 = analyticsDeps.getEventStorage()
            return AnalyticsComponent(
                appIdentifierSource = value,
                events = value2,
                dispatchers = analyticsDeps.sharedDependencies.dispatcherProvider
            )
    }
}
