/*
 * Builds a fresh RemovedEventsStore on each call from the config of holder's sdkCore locator.
 */
package ru.telvolin.analytics.sdk2

internal class ConfigValueLambda(private val holder: AnalyticsDependencies) : () -> RemovedEventsStore {
    override fun invoke(): RemovedEventsStore {
        return RemovedEventsStore((holder.sdkCore.value as ServiceLocator).getConfig())
    }
}
