/*
 * Lists log types, each paired with the string value that identifies it.
 */
package ru.altavan.logging.data.core

enum class LoggingType(val type: String) {
    NETWORK("network"),
    AUTH("auth")
}
