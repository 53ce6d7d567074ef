package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

/**
 * Lazy [Logger] from Koin for [BindCloudPaymentsCardRequest].
 */
class BindCloudPaymentsCardLoggerProvider : KoinComponent {
    /**
     * Resolved from Koin on first access of this property, not at construction.
     */
    val logger: Logger by inject()
}
