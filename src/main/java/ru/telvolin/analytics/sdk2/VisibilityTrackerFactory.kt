/*
 * Each call builds a new AppVisibilityTracker from the owner's context provider, time source and
 * policy repository; each tracker registers its own lifecycle callbacks.
 */
package ru.telvolin.analytics.sdk2

internal class VisibilityTrackerFactory(
    private val owner: AnalyticsDependencies,
) : () -> AppVisibilityTracker {

    override fun invoke(
    ) = with(owner) {
        AppVisibilityTracker(
            contextProvider = sharedDependencies.contextProvider.value,
            upTimeSource = sharedDependencies.timeSource.value,
            configProvider = policyRepository
        )
    }
}
