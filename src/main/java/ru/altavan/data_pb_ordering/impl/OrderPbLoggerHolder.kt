/*
 * Gives the order request a Koin-injected Logger, resolved lazily on first use.
 */
package ru.altavan.data_pb_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class OrderPbLoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
