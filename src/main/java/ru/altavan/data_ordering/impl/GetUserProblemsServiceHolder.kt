@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.auth2.ApiConfig
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

internal class GetUserProblemsServiceHolder : KoinComponent {
    /**
     * ApiConfig is resolved on first access, then reused by this instance only.
     */
    val service: ApiConfig by lazy<ApiConfig>(KoinPlatformTools.defaultLazyMode()) {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val component: KoinComponent = this
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        scope.get(ApiConfig::class, null, null)
    }
}
