/*
 * Gives code outside a component a Logger that Koin injects lazily on first access.
 */
package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class CloudPaymentsApsLogger : KoinComponent {
    val logger: Logger by inject()
}
