/*
 * Gives code outside Koin's own wiring a Logger from Koin, resolved on the first getLogger call
 * and reused by that holder instance afterwards.
 */
package ru.altavan.data_evsanix.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

class LoggerHolder : KoinComponent {
    private val lazyLogger: Lazy<Logger> =
        lazy(
            KoinPlatformTools.defaultLazyMode(),
            LoggerLazyInitializer(
                this,
                null,
                null,
            ),
        )

    fun getLogger(): Logger = lazyLogger.value
}
