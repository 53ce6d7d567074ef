package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

class LoggerHolder : KoinComponent {
    private val loggerLazy = inject<Logger>()
    /**
     * Koin resolves the Logger on first read, and then once per holder instance.
     */
    val logger: Logger get() = loggerLazy.value
}
