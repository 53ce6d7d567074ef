package ru.altavan.data_profile.impl

import koin.KoinComponent
import koin.ScopedComponent
import koinplatform.LazyModes
import app.auth2.ApiConfig

/**
 * Holds a lazily resolved ApiConfig, so constructing the holder performs no container lookup.
 */
internal class SaveAvatarServiceHolder : KoinComponent {
    // Resolved from the component's own scope when it has one, otherwise from the root scope.
    private val serviceLazy: Lazy<ApiConfig> = lazy(
        mode = LazyModes.defaultLazyMode(),
        initializer = {
            val component: KoinComponent = this
            (if (component is ScopedComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get<ApiConfig>(ApiConfig::class, null, null)
        }
    )

    /**
     * Resolves on the first call only; later calls on this instance return the same ApiConfig.
     */
    fun getService(): ApiConfig {
        return serviceLazy.value
    }
}
