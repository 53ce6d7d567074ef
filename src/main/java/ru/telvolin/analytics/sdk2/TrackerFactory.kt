/*
 * Chooses the tracker implementation from fullMode. True builds MaEventTracker from the dependency
 * component, and false builds the thin MaTracker that forwards calls to TrackerService. Because
 * the result type is Any, callers must cast it.
 */
package ru.telvolin.analytics.sdk2

/**
 * Фабрика для создания трекеров.
 */
internal class TrackerFactory(
    private val fullMode: Boolean,
    private val component: AnalyticsDependencies
) : () -> Any {

    /**
     * Each call creates a fresh tracker. eventDispatcher and lifecycleTracker are passed as they
     * are, the other dependencies are read through .value, and every tracker gets its own new
     * AtomicCounter.
     */
    override fun invoke(): Any = if (fullMode) {
        MaEventTracker(
            component.sharedDependencies.dispatcher.value,
            component.eventDispatcher,
            component.eventStorage.value,
            component.sessionProvider.value,
            component.sharedDependencies.userProvider.value,
            component.networkStateProvider.value,
            component.metricsCollector.value,
            component.exporter.value,
            component.lifecycleTracker,
            component.crashesRepository.value,
            component.linkResolver.value,
            component.screenTracker.value,
            component.httpMetricsCollector.value,
            component.uiMetricsCollector.value,
            executionCounter = AtomicCounter(),
            executorHolder = component.executorHolder.value
        )
    } else {
        // MaTracker needs only the context provider, from which it takes the process name it uses
        // as appId.
        MaTracker(contextProvider = component.sharedDependencies.contextProvider.value)
    }
}
