/*
 * Lazily resolves an ApiConfig, referred to here as ErrorMessageProvider, from Koin on first
 * access and reuses that instance afterwards.
 */
package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import app.auth2.ApiConfig as ErrorMessageProvider

class PushWooshHolder : KoinComponent {
    private val pushWooshLazy: Lazy<ErrorMessageProvider> = lazy(KoinPlatformTools.defaultLazyMode(), PushWooshResolver(this, null, null))

    fun errorMessageProvider(): ErrorMessageProvider = pushWooshLazy.value
}
