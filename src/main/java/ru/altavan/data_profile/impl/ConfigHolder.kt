/*
 * Lazily resolves an ApiConfig from Koin the first time config is read, from the holder's own
 * scope if it is a scope component and otherwise from the root scope, once per instance.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.auth2.ApiConfig
import org.koin.mp.KoinPlatformTools
import org.koin.core.annotation.KoinInternalApi

internal class ConfigHolder : KoinComponent {
    val config: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(ApiConfig::class, null, null)
    }
}
