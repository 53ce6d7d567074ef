/*
 * Gives access to a Logger that Koin injects lazily when first needed.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class EvtaTecLogger : KoinComponent {
    val logger: Logger by inject()
}
