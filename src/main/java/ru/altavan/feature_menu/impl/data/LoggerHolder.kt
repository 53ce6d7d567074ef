/*
 * Gives plain classes access to the Logger registered in Koin, resolved lazily on first use.
 */
package ru.altavan.feature_menu.impl.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
