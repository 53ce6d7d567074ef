/*
 * Domain contract for persisting a single network or event log entry through suspending calls.
 */
package ru.altavan.logging.domain

import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.api.NetworkLoggingEntity

interface LoggingInteractor {

    suspend fun saveNetworkLog(request: NetworkLoggingEntity)

    suspend fun saveEventLog(event: EventLoggingEntity)

}
