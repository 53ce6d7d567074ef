/*
 * Gives callers the Koin-provided Logger, injected lazily when first read.
 */
package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class BuySubscriptionLoggers : KoinComponent {
    val logger: Logger by inject()
}
