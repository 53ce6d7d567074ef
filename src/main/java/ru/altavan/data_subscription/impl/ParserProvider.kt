/*
 * Resolves an ApiConfig from Koin on first access and caches it. It uses the component's scope if
 * it is a scope component and the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

class ParserProvider : KoinComponent {
    val apiConfig: ApiConfig by lazy(
        KoinPlatformTools.defaultLazyMode(),
    ) {
        // Inside the lazy initializer this is the provider itself, typed as KoinComponent for the
        // scope check.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            ApiConfig::class,
            null,
            null,
        )
    }
}
