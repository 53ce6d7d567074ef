package ru.altavan.data_payment.impl

import koin.KoinComponent
import koin.inject
import app.auth2.ApiConfig

/**
 * Lazy [ApiConfig] from Koin for [BindCloudPaymentsCardRequest].
 */
class BindCloudPaymentsCardApiConfigProvider : KoinComponent {
    /**
     * Resolved from Koin on first access of this property, not at construction.
     */
    val config: ApiConfig by inject()
}
