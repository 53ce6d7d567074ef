package pay.metrics

import io.reactivex.Completable
import pay.metrics.event.MetricEvent

/**
 * Sends a metric event and reports completion or failure through a Completable.
 */
interface MetricSender {
    fun send(metricEvent: MetricEvent): Completable
}
