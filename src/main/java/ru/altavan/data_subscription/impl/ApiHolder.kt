package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ApiHolder : KoinComponent {
    // Resolved lazily from the component's scope, or from the root scope otherwise
    private val apiLazy: Lazy<ApiConfig> = inject()

    /**
     * The config is resolved on the first call and reused by this instance.
     */
    fun getApiClient(): ApiConfig {
        return apiLazy.value
    }
}
