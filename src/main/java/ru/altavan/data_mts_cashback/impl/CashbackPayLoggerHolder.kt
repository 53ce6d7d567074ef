/*
 * Gives the cashback payment code a Logger that Koin injects lazily on first use.
 */
package ru.altavan.data_mts_cashback.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class CashbackPayLoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
