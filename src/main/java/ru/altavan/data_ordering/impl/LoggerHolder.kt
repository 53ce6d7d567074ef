/*
 * Gets a Logger from Koin the first time getLogger is called and keeps it for that holder.
 */
package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {

    private val loggerLazy: Lazy<Logger> = inject()

    fun getLogger(): Logger {
        return loggerLazy.value
    }
}
