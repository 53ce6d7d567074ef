/*
 * Supplies the host and token used for sending logs.
 */
package ru.altavan.core_logger.impl.internal

import ru.altavan.core_logger.impl.entity.LoggingConfig

interface LoggingConfigManager {
    suspend fun getConfig(): LoggingConfig
}
