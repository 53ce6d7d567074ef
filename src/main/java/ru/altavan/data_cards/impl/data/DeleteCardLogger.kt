/*
 * Resolves a Logger from Koin on first access to logger and keeps it for this instance only.
 */
package ru.altavan.data_cards.impl.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

/**
 * Ленивый доступ к Logger из Koin
 */
class DeleteCardLogger: KoinComponent {
    val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<Logger>()
    }
}
