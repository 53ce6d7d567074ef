package ru.altavan.data_profile.impl

import koin.KoinComponent
import koin.KoinScopeComponent
import app.auth2.ApiConfig
import platform.LazyModes

/**
 * ApiConfig is resolved on first access, from the component's scope if scoped, else root.
 */
internal class ConfigHolder : KoinComponent {
    val config: ApiConfig by lazy(LazyModes.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(ApiConfig::class, null, null)
    }
}
