/*
 * Holds an ApiConfig that Koin injects lazily, for code outside a component.
 */
package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CloudPaymentsApsApiConfig : KoinComponent {
    val apiConfig: ApiConfig by inject()
}
