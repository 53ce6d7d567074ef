package pay.metrics.event

/**
 * One metric event as the metric service takes it (the body of `metric/event/push`): the app's type,
 * the event's code, the app and SDK sessions and the event's fields.
 */
data class MetricEvent(
    val appType: Int,
    val event: Int,
    val appSessionId: String?,
    val sessionId: String?,
    val additionalFields: Map<String, Any>,
)
