package ru.altavan.core_logger.api

/**
 * One log entry made by [Logger]. Fields are added in a chain and the entry goes out on [send].
 */
interface Loggable {
    /**
     * Adds a field to the entry; a key that is already set keeps its first value.
     */
    fun withField(key: String, value: Any): Loggable

    /**
     * Hands the entry to the logging service.
     */
    fun send()
}
