/*
 * Lets callers reach the ApiConfig instance through Koin, resolved lazily on first access.
 */
package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ApplyFreezeOfferApiLoggers : KoinComponent {
    val apiLogger: ApiConfig by inject()
}
