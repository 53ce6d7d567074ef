/*
 * Supplies a Logger from Koin, resolved lazily on first use of logger.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class ActiveGoalsLogger : KoinComponent {
    val logger: Logger by inject()
}
