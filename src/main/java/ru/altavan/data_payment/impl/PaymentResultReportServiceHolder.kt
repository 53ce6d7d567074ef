/*
 * Hands out the Koin-registered ApiConfig, resolved lazily on the first getService call and reused
 * afterwards.
 */
package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PaymentResultReportServiceHolder : KoinComponent {

    private val gatewayProvider: Lazy<ApiConfig> = inject<ApiConfig>()

    fun getService(): ApiConfig = gatewayProvider.value
}
