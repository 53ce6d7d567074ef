/*
 * Resolves ApiConfig from Koin's root scope through BuySolteTiaMapperInitializer on the first
 * getMapper call, then reuses the same value for this holder instance.
 */
package ru.altavan.data_daily_pass.impl.data

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

internal class BuySolteTiaMapperHolder : KoinComponent {
    private val mapperLazy: Lazy<Any> = lazy(KoinPlatformTools.defaultLazyMode()) {
        BuySolteTiaMapperInitializer(
            koinComponent = this,
            qualifier = null,
            block = null,
        ).invoke()
    }

    fun getMapper(): ApiConfig = mapperLazy.value as ApiConfig
}
