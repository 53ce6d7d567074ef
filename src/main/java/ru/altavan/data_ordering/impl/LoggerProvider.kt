@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

/**
 * Получает экземпляр логгера из Koin-скоупа по требованию.
 * Использует ленивое разрешение: скоуп компонента, если он есть, иначе корневой скоуп Koin.
 */
class LoggerProvider : KoinComponent {

    /**
     * Resolved on first access to logger, not at construction, so each new LoggerProvider instance
     * performs its own lookup.
     */
    private val loggerLazy: Lazy<Logger> = lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<Logger>(Logger::class, null, null)
    }

    /**
     * Логгер, полученный из Koin-скоупа.
     */
    val logger: Logger
        get() = loggerLazy.value
}
