/*
 * Resolves ApiConfig from Koin on the first getApiConfig call, then keeps returning that same
 * instance, using Koin's default platform lazy mode.
 */
package ru.altavan.data_meldetor.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.auth2.ApiConfig
import org.koin.mp.KoinPlatformTools

class ApiConfigProvider : KoinComponent {

    private val apiConfigLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<ApiConfig>() }

    fun getApiConfig(): ApiConfig {
        return apiConfigLazy.value
    }
}
