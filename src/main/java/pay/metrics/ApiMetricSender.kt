package pay.metrics

import io.reactivex.Completable
import pay.metrics.event.MetricEvent
import ru.telvolin.rennetix.network.RenneTixApiService

/**
 * Sends a metric event through the API service, passing the event's app session id as a separate
 * argument, and returns that call's Completable unchanged.
 */
class ApiMetricSender(private val apiService: RenneTixApiService) : MetricSender {
    override fun send(metricEvent: MetricEvent): Completable =
        apiService.metricPushEvent(metricEvent.appSessionId, metricEvent)
}
