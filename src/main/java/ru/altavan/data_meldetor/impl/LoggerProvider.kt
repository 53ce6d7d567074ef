/*
 * Resolves Logger from Koin on the first getLogger call, then keeps returning that same instance,
 * using Koin's default platform lazy mode.
 */
package ru.altavan.data_meldetor.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

class LoggerProvider : KoinComponent {

    private val loggerLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<Logger>() }

    fun getLogger(): Logger {
        return loggerLazy.value
    }
}
