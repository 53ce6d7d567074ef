/*
 * Declares a single start call that takes no arguments and returns nothing.
 */
package ru.altavan.core_logger.api

interface LogsResenderService {
    fun start()
}
