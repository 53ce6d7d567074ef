package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.auth2.ApiConfig

/**
 * Lazy [ApiConfig] from Koin for the APS transaction status request.
 */
class ApsTransactionStatusApiConfigProvider : KoinComponent {
    /**
     * Resolved from Koin on first access of this property, not at construction.
     */
    val config: ApiConfig by inject()
}
