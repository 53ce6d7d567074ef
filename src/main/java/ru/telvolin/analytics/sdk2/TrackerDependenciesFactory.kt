/*
 * Builds an InstallReferrerCacheRepo whenever it is invoked. It takes most collaborators from the
 * shared and own holders in AnalyticsDependencies and the install referrer listener from the
 * analytics config. Because it implements the function type, it can be passed wherever a () ->
 * InstallReferrerCacheRepo is expected.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig

internal class TrackerDependenciesFactory(
    private val component: AnalyticsDependencies,
    private val config: MtsAnalyticsConfig
) : () -> InstallReferrerCacheRepo {

    /**
     * Each call reads .value from every holder and constructs a new repo; no instance is cached
     * here.
     */
    override fun invoke(): InstallReferrerCacheRepo {
        return InstallReferrerCacheRepo(
            directoryFiles = component.sharedDependencies.directoryFiles.value,
            identifiersProvider = component.sharedDependencies.identifiersProvider.value,
            dispatcher = component.sharedDependencies.dispatcher.value,
            time = component.sharedDependencies.time.value,
            config = component.sharedDependencies.config.value,
            locationProvider = component.sharedDependencies.locationProvider.value,
            flagProvider = component.flagProvider.value,
            reporter = component.reporter.value,
            installInfoSource = component.sharedDependencies.installInfoSource.value,
            listener = config.installReferrerListener
        )
    }

}
