/*
 * Groups a host string and a token string into one immutable value.
 */
package ru.altavan.core_logger.impl.entity

data class LoggingConfig(
        val host: String,
        val token: String,
)
