@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi
import app.auth2.ApiConfig as ErrorMessageProvider

/**
 * Resolves ErrorMessageProvider lazily on first access, from the component's own scope when it is
 * KoinScopeComponent, otherwise from getKoin().scopeRegistry.rootScope.
 */
class ServiceProvider : KoinComponent {

    private val serviceLazy: Lazy<ErrorMessageProvider> = lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<ErrorMessageProvider>(ErrorMessageProvider::class, null, null)
    }

    // Возвращает ErrorMessageProvider, полученный из Koin-скоупа
    val Service: ErrorMessageProvider
        get() = serviceLazy.value
}
