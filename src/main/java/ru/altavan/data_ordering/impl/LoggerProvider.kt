package ru.altavan.data_ordering.impl

import koin.a_2
import koin.b_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

/**
 * Получает экземпляр логгера из Koin-скоупа по требованию.
 * Использует ленивое разрешение: скоуп компонента, если он есть, иначе корневой скоуп Koin.
 */
class LoggerProvider : a_2 {

    /**
     * Resolved on first access to logger, not at construction, so each new LoggerProvider instance
     * performs its own lookup.
     */
    private val loggerLazy: Lazy<Logger> = lazy(c_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<Logger>(Logger::class, null, null)
    }

    /**
     * Логгер, полученный из Koin-скоупа.
     */
    val logger: Logger
        get() = loggerLazy.value
}
