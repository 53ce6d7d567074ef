package ru.telvolin.analytics.sdk2

/**
 * Both methods suspend and must be called from a coroutine.
 */
internal interface EventSender {
    suspend fun flush()
    suspend fun sendBatch(events: List<CommonEventEntity>)
}
