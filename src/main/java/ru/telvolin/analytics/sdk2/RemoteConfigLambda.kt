/*
 * Factory that builds a RemoteConfigImpl from the shared dependencies. It seeds the impl with
 * whatever config RemoteConfigInit leaves in a fresh RemoteConfigDeps.
 */
package ru.telvolin.analytics.sdk2

internal class RemoteConfigLambda(private val components: AnalyticsDependencies):
    () -> RemoteConfigImpl {
    override fun invoke(): RemoteConfigImpl {
        val dispatcherProvider = components.coreComponents.dispatcherProvider.value
        val remoteConfigProvider = components.remoteConfigProvider.value

        val remoteConfigDeps = RemoteConfigDeps(
            dispatcherProvider = dispatcherProvider,
            remoteConfigRepository = remoteConfigProvider,
        )
        RemoteConfigInit(remoteConfigDeps)
        // This is read only after RemoteConfigInit has run, so any config it stored is the one
        // passed on.
        val initialConfig = remoteConfigDeps.config
        return RemoteConfigImpl(dispatcherProvider, remoteConfigProvider, initialConfig)
    }
}
