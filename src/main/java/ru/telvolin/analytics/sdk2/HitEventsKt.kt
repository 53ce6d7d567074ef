/*
 * Maps an InternalEvent to a MetricRecord whose extra map flattens the event's session, hit and
 * parameter data into strings.
 */
package ru.telvolin.analytics.sdk2

internal fun InternalEvent.toHitEvent(
    metric: String,
    flowId: String
): MetricRecord {
    // ts falls back to the current time when parseDate returns null. Missing map entries become
    // the text "null" through toString.
    return MetricRecord(
        metric = metric,
        name = mmEvent.name,
        ts = DateUtils2.parseDate(mmEvent.timestamp)?.time ?: System.currentTimeMillis(),
        extra = mapOf(
            "flow_id" to flowId,
            "client_id" to this.meta.clientId,
            "session_id" to this.meta.session.sessionId,
            "hit_id" to this.meta.hitId.toString(),
            "global_counter" to this.mmEvent.globalParams["ma_global_counter"].toString(),
            "counter" to this.meta.session.counter.toString(),
            "is_system" to EventTypes.isServiceEvent(this).toString(),
            "hit_type" to this.mmEvent.type,
            "hit_name" to this.mmEvent.name,
            "hit_screen_name" to this.mmEvent.screenName,
            "user_id" to this.mmEvent.userProperties["UserID"].toString()
        )
    )
}
