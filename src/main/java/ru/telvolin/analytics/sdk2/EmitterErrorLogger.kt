/*
 * Error action shaped like a flow catch block: it logs the error under the monitor's tag, ignores
 * the collector, and neither rethrows nor emits.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

internal class EmitterErrorLogger(
    private val monitor: EventsSender,
): suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, error: Throwable) {
        Logger.e(monitor.tag, "Emitter state monitoring error:" + error)
    }
}
