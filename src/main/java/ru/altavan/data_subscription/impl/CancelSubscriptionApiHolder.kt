@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

/**
 * ApiConfig lookup waits until api is first read; a missing binding fails at that read.
 */
class CancelSubscriptionApiHolder : KoinComponent {
    // Resolved from the component's own scope if it has one, else from the root scope
    private val apiLazy = lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        if (component is KoinScopeComponent) component.scope.get<ApiConfig>() else component.getKoin().scopeRegistry.rootScope.get<ApiConfig>()
    }
    val api: ApiConfig by apiLazy
}
