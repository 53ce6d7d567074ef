/*
 * Lets callers fetch the app start metric from the install referrer cache by invoking the
 * instance.
 */
package ru.telvolin.analytics.sdk2

internal class AppStartMetricRef(private val repo: InstallReferrerCacheRepo) {
    suspend operator fun invoke() = repo.fetchAppStartMetric()
}
