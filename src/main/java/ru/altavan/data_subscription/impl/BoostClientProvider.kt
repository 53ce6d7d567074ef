/*
 * Resolves the ApiConfig instance from Koin lazily, on the first read of client.
 */
package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BoostClientProvider : KoinComponent {
    val client: ApiConfig by inject()
}
