/*
 * Generic contract for flushing pending items and sending them in batches.
 */
package ru.telvolin.analytics.sdk2

internal interface EventSender<T> {
    suspend fun flush(): List<T>
    suspend fun sendBatch(events: List<T>)
}
