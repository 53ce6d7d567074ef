/*
 * Converts an internal event to a hit and emits its JSON text on the exporter's events flow.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.MutableSharedFlow
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.exporter.MaExporter

internal suspend fun emitExportedEvent(exporter: MaExporter, event: InternalEvent, metricName: String) {
    // The cast fails with ClassCastException if eventsFlow is not a MutableSharedFlow.
    val eventStringFlow = exporter.eventsFlow as MutableSharedFlow<String>
    val data = event.toHitEvent(exporter.metricName, metricName)
    // A JSON conversion failure is only logged, when logging is on, and nothing is emitted.
    data.runCatching { toJson() }.onFailure {
        if (exporter.withLogging) {
            Logger.v("MA_EXPORTER", "Fail to convert event:$data, $it")
        }
    }.getOrNull()?.let {
        if (exporter.withLogging) {
            Logger.d("MA_EXPORTER", "On emit json:$it")
        }
        eventStringFlow.emit(it)
    }
}
