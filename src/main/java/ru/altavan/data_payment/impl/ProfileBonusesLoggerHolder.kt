/*
 * Supplies the Koin-injected Logger that loadProfileBonuses uses to report error bodies it cannot
 * parse.
 */
package ru.altavan.data_payment.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class ProfileBonusesLoggerHolder : KoinComponent {
    val logger: Logger by inject()
}
