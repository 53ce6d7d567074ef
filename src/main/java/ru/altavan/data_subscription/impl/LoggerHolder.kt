/*
 * Looks up a Logger through Koin lazily, so the lookup happens only when the logger property is
 * first read.
 */
package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {
    private val loggerLazy: Lazy<Logger> = inject()
    val logger: Logger
        get() = loggerLazy.value
}
