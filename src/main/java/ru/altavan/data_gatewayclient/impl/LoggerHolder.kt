/*
 * Lazily resolves a Logger from Koin on the first call to logger() and returns that same instance
 * afterwards.
 */
package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {
    private val loggerLazy: Lazy<Logger> = lazy(KoinPlatformTools.defaultLazyMode(), LoggerResolver(this, null, null))

    fun logger(): Logger = loggerLazy.value
}
