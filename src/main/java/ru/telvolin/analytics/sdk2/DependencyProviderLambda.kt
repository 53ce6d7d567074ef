/*
 * Builds a new ExitInfoRepositoryImpl on every call from dependencies held by an
 * AnalyticsDependencies instance, so nothing is cached here and each invocation returns a separate
 * repository.
 */
package ru.telvolin.analytics.sdk2

internal class DependencyProviderLambda(
    private val holder: AnalyticsDependencies
) : () -> ExitInfoRepositoryImpl {

    override fun invoke(): ExitInfoRepositoryImpl {
        // All six values are read before construction; four come from the shared dependencies and
        // two straight from the holder, and they are passed in a different order than read.
        val suspendSteps = holder.sharedDependencies.suspendSteps.value
        val config = holder.sharedDependencies.config.value
        val sessionRepository = holder.sessionRepository.value
        val appIdentifierSource = holder.sharedDependencies.appIdentifierSource.value
        val keyValueStore = holder.sharedDependencies.keyValueStore.value
        val exitInfoSource = holder.exitInfoSource.value
        return ExitInfoRepositoryImpl(
            exitInfoSource,
            suspendSteps,
            config,
            sessionRepository,
            appIdentifierSource,
            keyValueStore,
        )
    }
}
