package ru.altavan.data_meldetor.impl

import koin.KoinComponent
import koin.get
import app.auth2.ApiConfig
import oj.KoinPlatformTools

/**
 * Looks up ApiConfig in Koin on first use; each instance caches its own.
 */
class ApiConfigProvider : KoinComponent {

    private val apiConfigLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<ApiConfig>() }

    fun getApiConfig(): ApiConfig {
        return apiConfigLazy.value
    }
}
