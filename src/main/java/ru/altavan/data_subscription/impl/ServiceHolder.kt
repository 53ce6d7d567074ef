/*
 * Looks up ApiConfig through Koin lazily, so the lookup happens only when service is first read.
 */
package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ServiceHolder : KoinComponent {
    private val serviceLazy: Lazy<ApiConfig> = inject()
    val service: ApiConfig
        get() = serviceLazy.value
}
