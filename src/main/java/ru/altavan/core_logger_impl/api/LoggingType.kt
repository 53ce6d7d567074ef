/*
 * Maps each logging category to the lowercase string stored in type.
 */
package ru.altavan.core_logger_impl.api

enum class LoggingType(val type: String) {
    NETWORK("network"), AUTH("auth")
}
