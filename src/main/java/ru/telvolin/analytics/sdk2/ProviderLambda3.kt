/*
 * Each call returns the value of the dependencies' app info loader, read at the time of the call.
 */
package ru.telvolin.analytics.sdk2

internal class ProviderLambda3(private val dependencies: AnalyticsDependencies) : () -> AppInfoLoader {
    override fun invoke(): AppInfoLoader {
        return dependencies.appInfoLoader.value
    }
}
