/*
 * Builds a new RemoteConfigRepository on each call from the owner's shared API dependency and its
 * core storage.
 */
package ru.telvolin.analytics.sdk2

internal class SdkComponentsFactory(
    private val owner: AnalyticsDependencies
) : () -> RemoteConfigRepository {

    override fun invoke(): RemoteConfigRepository = RemoteConfigRepository(
        dispatcherProvider = owner.sharedDependencies.mtsAnalyticsApi,
        storage = owner.sdkCore.storage
    )
}
