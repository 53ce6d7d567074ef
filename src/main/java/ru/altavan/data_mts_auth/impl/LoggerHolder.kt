/*
 * Exposes a Koin-injected Logger through a getter; Koin resolves it lazily on first use.
 */
package ru.altavan.data_mts_auth.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class LoggerHolder : KoinComponent {
    /**
     * The JvmName keeps this getter from clashing with getLogger().
     */
    @get:JvmName("injectedLogger") private val logger: Logger by inject()
    fun getLogger(): Logger {
        return logger
    }
}
