package ru.altavan.data_profile.impl

import koin.KoinComponent
import koin.KoinScopeComponent
import app.auth2.ApiConfig
import platform.LazyModes

/**
 * ApiConfig is looked up once, lazily, in the scope if present, otherwise the root scope.
 */
internal class ReferralInfoConfigHolder : KoinComponent {
    val config: ApiConfig by lazy(LazyModes.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(ApiConfig::class, null, null)
    }
}
