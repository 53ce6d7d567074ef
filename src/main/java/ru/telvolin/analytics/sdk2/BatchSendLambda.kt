/*
 * Wraps an error-event batch; invoking it passes the batch and its size to the DAO's attempt
 * update.
 */
package ru.telvolin.analytics.sdk2

// ── Вспомогательные классы ────────────────────────────────────────────────────


internal class BatchSendLambda(
    private val dao: ErrorEventDao,
    private val batch: ErrorEventEntity,
    private val batchSize: Int
) {
    suspend operator fun invoke() = dao.updateAttempts(batch, batchSize)
}
