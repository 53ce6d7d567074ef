/*
 * Each call returns the owner's current appVisibilityTracker, which may be null.
 */
package ru.telvolin.analytics.sdk2

internal class DeviceInfoLambda(val owner: AnalyticsDependencies) : () -> AppVisibilityTracker? {
    override fun invoke(): AppVisibilityTracker? {
        return owner.appVisibilityTracker
    }
}
