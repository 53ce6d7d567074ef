package ru.altavan.data_ordering.impl

import koin.a_2
import koin.b_2
import ru.altavan.core_logger.api.Logger

/**
 * Фабрика для создания экземпляра [Logger] из Koin-скоупа по ключу и параметрам.
 *
 * @param component Koin-компонент, из скоупа которого разрешается логгер
 * @param qualifier ключ-квалификатор для различения нескольких реализаций [Logger] (опционально)
 * @param parameters параметры для передачи в Koin-фабрику (опционально)
 */
class RentCostLoggerFactory(
    private val component: a_2,
    private val qualifier: jj.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Logger {

    /**
     * Resolves again on every call without caching, passing qualifier and parameters as given;
     * either may be null.
     */
    override fun invoke(): Logger = (if (component is b_2) component.a() else component.getKoin().g().d())
        .e<Logger>(Logger::class, qualifier, parameters)
}
