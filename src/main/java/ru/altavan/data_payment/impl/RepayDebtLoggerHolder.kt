/*
 * Exposes a Logger that is resolved lazily from Koin on the first access of logger.
 */
package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class RepayDebtLoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
