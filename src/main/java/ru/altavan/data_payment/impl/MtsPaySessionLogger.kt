/*
 * Private holder for a Logger that Koin injects lazily, visible only in this file.
 */
package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

private class MtsPaySessionLogger : KoinComponent {
    val logger: Logger by inject()
}
