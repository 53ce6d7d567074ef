/*
 * Declares suspend operations over cached event batches: sending one batch, a call taking ids and
 * returning entities, flushing, and acknowledging. The defaults object sends one batch, ignores
 * the returned Long and then flushes.
 */
package ru.telvolin.analytics.sdk2

internal interface BatchSender {
    suspend fun sendBatch(
        batch: CachedEventEntity
    ): Long

    suspend fun sendBatches(
        ids: ArrayList<String>
    ): List<CachedEventEntity>

    suspend fun flush()

    suspend fun acknowledgeBatch(
        batch: CachedEventEntity
    )

    object BatchSenderDefaults {
        suspend fun sendBatch(
            sender: BatchSender,
            batch: CachedEventEntity
        ) {
            sender.sendBatch(batch)
            sender.flush()
        }
    }
}
