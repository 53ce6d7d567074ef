/*
 * Exposes a Logger that Koin injects lazily, used when purchaseBonusesAps logs unparseable error
 * bodies.
 */
package ru.altavan.data_bonuses.impl.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class PurchaseBonusApsLoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
