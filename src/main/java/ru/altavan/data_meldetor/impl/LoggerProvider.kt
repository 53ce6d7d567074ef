package ru.altavan.data_meldetor.impl

import koin.KoinComponent
import koin.get
import oj.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

/**
 * Looks up Logger in Koin on first use; each instance caches its own.
 */
class LoggerProvider : KoinComponent {

    private val loggerLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<Logger>() }

    fun getLogger(): Logger {
        return loggerLazy.value
    }
}
