/*
 * Resolves a Logger from Koin on the first logger() call, then returns that cached instance using
 * Koin's default lazy mode.
 */
package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

internal class YookassaUrlLoggerHolder : KoinComponent {

    private val loggerLazy: Lazy<Logger> = lazy(
        KoinPlatformTools.defaultLazyMode(),
        YookassaUrlLoggerLazyInit(this, null, null)
    )

    fun logger(): Logger = loggerLazy.value
}
