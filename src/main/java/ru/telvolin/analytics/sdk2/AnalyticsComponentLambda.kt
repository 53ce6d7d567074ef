/*
 * Each call builds a new AnrStackCollector from the owner's shared context provider.
 */
package ru.telvolin.analytics.sdk2

internal class AnalyticsComponentLambda(private val owner: AnalyticsDependencies) : () -> AnrStackCollector {

    override fun invoke(): AnrStackCollector {
        return AnrStackCollector(owner.sharedDependencies.contextProvider)
    }
}
