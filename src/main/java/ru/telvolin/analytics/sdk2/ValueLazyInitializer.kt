package ru.telvolin.analytics.sdk2

/**
 * Lazy initializer for tracker dependencies.
 *
 * @property owner Dependency owner instance
 */
internal class ValueLazyInitializer(private val owner: AnalyticsDependencies) : () -> AppVisibilityTracker {
    /**
     * Defers to owner on every call, so the tracker is not resolved until first invoked.
     */
    override fun invoke(): AppVisibilityTracker {
        return owner.appVisibilityTrackerLazy.value
    }
}
