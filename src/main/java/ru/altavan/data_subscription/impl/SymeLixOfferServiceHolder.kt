@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.auth2.ApiConfig
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

class SymeLixOfferServiceHolder : KoinComponent {

    // Resolved from the component's own scope if it has one, else from the root scope
    val service: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Deferred until service is first read, so constructing the holder performs no lookup.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<ApiConfig>(ApiConfig::class, null, null)
    }
}
