/*
 * Resolves the Logger instance from Koin lazily, on the first read of logger.
 */
package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class BoostLoggerProvider : KoinComponent {
    val logger: Logger by inject()
}
