package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {
    // Resolved lazily from the component's scope, or from the root scope otherwise
    private val loggerLazy: Lazy<Logger> = inject()

    /**
     * The logger is resolved on the first call, not at construction.
     */
    fun getLogger(): Logger = loggerLazy.value
}
