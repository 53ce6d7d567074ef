/*
 * Factory that builds a new CrashFileRepository on each invoke from the module's shared storage
 * and mapper values.
 */
package ru.telvolin.analytics.sdk2

internal class ServiceProvider(private val module: AnalyticsDependencies) : Function0<CrashFileRepository> {

    override fun invoke(): CrashFileRepository {
        return CrashFileRepository(module.sharedDependencies.storage.value, module.sharedDependencies.mapper.value)
    }
}
