/*
 * Builds a new CrashReporter on each call, wiring in the owner's shared context provider and time
 * source and the repository from getPolicyRepository.
 */
package ru.telvolin.analytics.sdk2

internal class CollectorFactoryLambda(private val owner: AnalyticsDependencies) :
    () -> CrashReporter {
    override fun invoke(): CrashReporter {
        return CrashReporter(
            contextProvider = owner.sharedDependencies.contextProvider.value,
            timeSource = owner.sharedDependencies.timeSource.value,
            storageManager = AnalyticsDependencies.getPolicyRepository(owner)
        )
    }
}
