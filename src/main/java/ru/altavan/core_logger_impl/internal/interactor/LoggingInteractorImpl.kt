/*
 * Sends each event or network log entry to the logging service as a one-item list on a background
 * coroutine, so the caller returns at once. Any failure, including errors from the service call,
 * is swallowed.
 */
package ru.altavan.core_logger_impl.internal.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.altavan.core_logger_impl.api.EventLoggingEntity
import ru.altavan.core_logger_impl.api.NetworkLoggingEntity
import ru.altavan.core_logger_impl.api.toNetworkLoggingRequest
import ru.altavan.core_logger_impl.internal.ApiFactory

internal class LoggingInteractorImpl : LoggingInteractor {
    /**
     * SupervisorJob stops one failed send from cancelling the scope, so later logs still launch.
     * The scope is only built on first use.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.Default + SupervisorJob()) }

    override fun sendEventLog(event: EventLoggingEntity) {
        coroutineScope.launch {
            try {
                ApiFactory.loggingService.sendEventLogs(listOf(event))
            } catch (_: Throwable) {}
        }
    }

    override fun sendNetworkLog(request: NetworkLoggingEntity) {
        coroutineScope.launch {
            try {
                ApiFactory.loggingService.sendNetworkLogs(listOf(request.toNetworkLoggingRequest()))
            } catch (_: Throwable) {}
        }
    }
}
