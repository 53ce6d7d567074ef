/*
 * Gives access to the Koin-registered Logger, resolved lazily on first use and exposed to Java as
 * resolveLogger.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class ObdeRexLoggerHolder : KoinComponent {
    private val logger: Logger by inject()

    @JvmName("resolveLogger") fun getLogger(): Logger = logger
}
