/*
 * Lazily resolves a Logger from Koin on the first getLogger call; later calls return that cached
 * instance, so Koin must be started by then.
 */
package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class WaitOrderLoggerHolder : KoinComponent {
    private val loggerLazy: Lazy<Logger> = inject()
    fun getLogger(): Logger = loggerLazy.value
}
