/*
 * Error action shaped like a flow catch block. It first passes the error and the current coroutine
 * context to the hub's exception handler for this monitor, then logs it under a fixed tag.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

internal class LifecycleErrorHandler(
    private val monitor: EventEmitterHub,
):  suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, error: Throwable) {
        val handler = EventEmitterHub.getExceptionHandler(monitor)
        handler.handleException(coroutineContext, error)
        Logger.e("MA_EMITTER", "Error on lifecycle flow:" + error)
    }
}
