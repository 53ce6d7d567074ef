package ru.altavan.data_gatewayclient.impl

import koin.a_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : a_2 {
    /**
     * The Logger is resolved on the first logger() call, not at construction.
     */
    private val loggerLazy: Lazy<Logger> = lazy(c_2.a.b(), LoggerResolver(this, null, null))

    fun logger(): Logger = loggerLazy.value
}
