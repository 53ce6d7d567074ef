/*
 * Lazily resolves ApiConfig from Koin on the first getService call and reuses it afterwards.
 * finishOrder creates a new holder for each failure, so each such failure does its own lookup.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

internal class ServiceHolder : KoinComponent {
    private val serviceLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            val koinScope =
                if (component is KoinScopeComponent) {
                    component.scope
                } else {
                    component.getKoin().scopeRegistry.rootScope
                }
            koinScope.get<ApiConfig>(ApiConfig::class, null, null)
        }

    fun getService(): ApiConfig = serviceLazy.value
}
