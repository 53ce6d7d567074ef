/*
 * Lazily obtains the Logger for the own-passes request through GetMyDailyPassesLoggerInitializer,
 * from Koin's root scope, and caches it per holder instance after the first getLogger call.
 */
package ru.altavan.data_daily_pass.impl.data

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

internal class GetMyDailyPassesLoggerHolder : KoinComponent {
    private val loggerLazy: Lazy<Any> = lazy(KoinPlatformTools.defaultLazyMode()) {
        GetMyDailyPassesLoggerInitializer(
            koinComponent = this,
            qualifier = null,
            block = null,
        ).invoke()
    }

    fun getLogger(): Logger = loggerLazy.value as Logger
}
