/*
 * Exposes a Logger that Koin resolves lazily through inject on first access.
 */
package ru.altavan.core_flagr.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

class LoggerProvider : KoinComponent {

    val logger: Logger by inject()

}
