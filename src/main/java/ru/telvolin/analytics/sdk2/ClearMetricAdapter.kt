/*
 * Suspend callable that clears the receiver's app-start data source and resets its cache to a null
 * value timestamped now, with version code -1.
 */
package ru.telvolin.analytics.sdk2

class ClearMetricAdapter(
    private val receiver: InstallReferrerCacheRepo,
) : suspend () -> Unit {
    override suspend fun invoke() {
        receiver.appStartDataSource.clear()
        receiver.appStartCache = CachedValue(
            value = null,
            timestamp = receiver.timeSource.now(),
            packageVersionCode = -1,
        )
    }
}
