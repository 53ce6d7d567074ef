/*
 * Declares the two calls for sending a single event log entry or network log entry.
 */
package ru.altavan.core_logger_impl.internal.interactor

import ru.altavan.core_logger_impl.api.EventLoggingEntity
import ru.altavan.core_logger_impl.api.NetworkLoggingEntity

interface LoggingInteractor {
    fun sendEventLog(event: EventLoggingEntity)
    fun sendNetworkLog(request: NetworkLoggingEntity)
}
