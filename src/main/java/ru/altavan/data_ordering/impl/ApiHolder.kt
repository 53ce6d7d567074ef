/*
 * Gets an ApiConfig from Koin the first time getApi is called and keeps it for that holder.
 */
package ru.altavan.data_ordering.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ApiHolder : KoinComponent {
    private val apiLazy: Lazy<ApiConfig> = inject()

    fun getApi(): ApiConfig {
        return apiLazy.value
    }
}
