/*
 * Holds a Logger that Koin resolves lazily, on first access to logger.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class ActivatePromoCodeLogger : KoinComponent {
    val logger: Logger by inject()
}
