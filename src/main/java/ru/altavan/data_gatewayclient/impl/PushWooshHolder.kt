package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import app.auth2.ApiConfig as ErrorMessageProvider
import org.koin.mp.KoinPlatformTools

class PushWooshHolder : KoinComponent {
    /**
     * Resolved once per holder, on the first errorMessageProvider() call.
     */
    private val pushWooshLazy: Lazy<ErrorMessageProvider> = lazy(KoinPlatformTools.defaultLazyMode(), PushWooshResolver(this, null, null))

    fun errorMessageProvider(): ErrorMessageProvider = pushWooshLazy.value
}
