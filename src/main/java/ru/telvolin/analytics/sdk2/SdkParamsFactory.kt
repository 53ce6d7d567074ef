/*
 * Function0 that builds a new AppExitInfoSource from the shared dependencies' system services,
 * config and install-source package info each time it is invoked.
 */
package ru.telvolin.analytics.sdk2

internal class SdkParamsFactory(private val dependencies: AnalyticsDependencies) : Function0<AppExitInfoSource> {
    override fun invoke(): AppExitInfoSource {
        val systemServices = dependencies.sharedDependencies.systemServices.value
        val analyticsConfig = dependencies.sharedDependencies.config.value
        val packageInfo = dependencies.sharedDependencies.installSourceApi.value.packageInfo
        // Without package info, the package name falls back to an empty string.
        val packageName = packageInfo?.let { it.packageName } ?: ""
        return AppExitInfoSource(systemServices, analyticsConfig, packageName)
    }
}
