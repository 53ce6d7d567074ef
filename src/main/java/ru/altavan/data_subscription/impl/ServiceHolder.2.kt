package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServiceHolder : KoinComponent {
    private val serviceLazy = inject<ApiConfig>()
    /**
     * Koin resolves the ApiConfig on first read, and then once per holder instance.
     */
    val service: ApiConfig get() = serviceLazy.value
}
