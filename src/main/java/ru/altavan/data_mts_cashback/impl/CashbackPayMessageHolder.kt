/*
 * Gives the payment code the Koin-injected ApiConfig that supplies its default error message.
 */
package ru.altavan.data_mts_cashback.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CashbackPayMessageHolder : KoinComponent {
    val messages: ApiConfig by inject()
}
