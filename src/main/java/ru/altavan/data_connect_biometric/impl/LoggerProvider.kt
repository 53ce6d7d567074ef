/*
 * Lets code in this package that is not injected obtain a Logger resolved lazily from Koin.
 */
package ru.altavan.data_connect_biometric.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerProvider : KoinComponent {
    val logger: Logger by inject()
}
