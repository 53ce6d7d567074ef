/*
 * Gives callers that are not injected the ApiConfig registered in Koin.
 */
package ru.altavan.data_connect_biometric.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ServiceProvider : KoinComponent {
    val service: ApiConfig by inject()
}
