/*
 * Resolves an ApiConfig from Koin on the first client() call, then returns that cached instance
 * using Koin's default lazy mode.
 */
package ru.altavan.data_gatewayclient.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

internal class GeolocationClientHolder : KoinComponent {

    private val clientLazy: Lazy<ApiConfig> = lazy(
        KoinPlatformTools.defaultLazyMode(),
        GeolocationClientLazyInit(this, null, null)
    )

    fun client(): ApiConfig = clientLazy.value
}
