@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

/**
 * Фабрика для создания экземпляра [Logger] из Koin-скоупа по ключу и параметрам.
 *
 * @param component Koin-компонент, из скоупа которого разрешается логгер
 * @param qualifier ключ-квалификатор для различения нескольких реализаций [Logger] (опционально)
 * @param parameters параметры для передачи в Koin-фабрику (опционально)
 */
class RentCostLoggerFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Logger {

    /**
     * Resolves again on every call without caching, passing qualifier and parameters as given;
     * either may be null.
     */
    override fun invoke(): Logger = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .get<Logger>(Logger::class, qualifier, parameters)
}
