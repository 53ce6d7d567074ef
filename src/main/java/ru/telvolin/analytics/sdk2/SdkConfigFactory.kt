/*
 * Builds a new AppInfoLoader from components read out of the holder on every invocation.
 */
package ru.telvolin.analytics.sdk2

class SdkConfigFactory(private val holder: ComponentHolder) : () -> AppInfoLoader {
    override fun invoke(): AppInfoLoader {
        // The same sdkCore supplies both the session queue and the id provider.
        val eventQueue = holder.sdkCore.value.session
        return AppInfoLoader(
            eventQueue = eventQueue,
            processInfoProvider = holder.processInfoProvider.value,
            idProvider = holder.sdkCore.value,
            deviceInfoCollector = holder.sharedDependencies.keyValueStore.value,
            storage = holder.sharedDependencies.analyticsConfig.value,
            policyRepository = holder.getPolicyRepository()
        )
    }
}
