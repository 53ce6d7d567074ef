/*
 * Hands out the Koin-injected ApiConfig, which is resolved lazily on first access.
 */
package ru.altavan.data_mts_auth.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ServiceHolder : KoinComponent {
    private val api: ApiConfig by inject()
    fun getService(): ApiConfig {
        return api
    }
}
