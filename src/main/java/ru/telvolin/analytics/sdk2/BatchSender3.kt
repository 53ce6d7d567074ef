package ru.telvolin.analytics.sdk2

import android.net.Uri
import java.net.HttpURLConnection

/**
 * Реализация [RequestSender] через батчи: события разбиваются на чанки
 * и отправляются по одному.
 *
 * Разбиение на чанки:
 * - События подряд объединяются в чанк пока `размер чанка + размер события <= maxChunkBytes`.
 * - Событие с размером >= [maxChunkBytes] отправляется в отдельном чанке.
 *
 * Обработка результата каждого чанка:
 * - успешный ответ (кроме 413) -> все события из чанка идут в [SendingEventsResult.output]
 * - 413 (payload too large) -> все события из чанка идут и в [SendingEventsResult.notSent],
 *   и в [SendingEventsResult.oversized]
 * - Любой другой код или ошибка -> все события из чанка идут в [SendingEventsResult.notSent]
 *
 * @property networkDataSource Источник данных отправки
 * @property maxBatchCount Максимальное количество чанков, отправляемых за один вызов
 */
internal class BatchSender3(
    private val networkDataSource: ResourceLoader,
    private val maxBatchCount: Int,
) : RequestSender {

    private val maxChunkBytes = 200 * 1024 // 200 КБ

    override suspend fun sendBatches(batch: ArrayList<Event2>, url: String?): SendingEventsResult {
        // An empty batch returns at once and makes no network call.
        if (batch.isEmpty()) return SendingEventsResult(batch)

        // Each chunk is paired with its request body, built once before any sending.
        val chunks = batch.chunkBySize { it.a.c }.map { it to EventRequestMapper3.buildListRequest(it) }
        val output = arrayListOf<Event2>()
        val notSent = arrayListOf<Event2>()
        val oversized = arrayListOf<Event2>()

        val errors = arrayListOf<Throwable>()
        // Only the first maxBatchCount chunks are sent; events in later chunks appear in none of
        // the result lists.
        chunks
            .take(maxBatchCount)
            .forEach { (chunk, request) ->
                val sendResult = Result.runCatching {
                    networkDataSource.loadResourceFromRequest(ByteArrayBody(request.toByteArray()), url)
                }
                sendResult.exceptionOrNull()?.let {
                    errors.add(it)
                }
                val code = sendResult.getOrNull()
                // 413 is excluded even when ok is true, so a too-large chunk never counts as sent.
                if (code != null && code.ok && code.status != HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
                    output.addAll(chunk)
                } else {
                    notSent.addAll(
                        chunk.map {
                            it.copy(c = it.c + 1, oversized = false)
                        },
                    )
                }
                // A 413 chunk lands in both lists: in notSent with oversized false, in oversized
                // with it true, c raised by one in each.
                if (code != null && code.status == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
                    oversized.addAll(chunk.map { it.copy(c = it.c + 1, oversized = true) })
                }
            }
        // Empty lists are passed as null.
        return SendingEventsResult(output.takeIf { it.isNotEmpty() }, notSent.takeIf { it.isNotEmpty() }, oversized.takeIf { it.isNotEmpty() }, errors.takeIf { it.isNotEmpty() })
    }

    override suspend fun fetchByPair(first: String?, second: String?) = networkDataSource.loadResource(first, second)

    override suspend fun uploadFile(eventName: String?, fileUri: Uri) = networkDataSource.loadResource(eventName, fileUri)
    override suspend fun fetchByTag(key: String?, tag: String) = networkDataSource.loadResourceAlternate(key, tag)
    override suspend fun sendRequest(first: String?, second: String, third: String): Any? = networkDataSource.loadResourceWithParams(first, second, third).value

    private fun <E> List<E>.chunkBySize(size: (E) -> Int): List<List<E>> {
        if (isEmpty()) return emptyList()

        val result = mutableListOf<List<E>>()
        val current = mutableListOf<E>()
        var currentSize = 0

        for (element in this) {
            val elementSize = size(element)

            // With maxChunkBytes 204800, an event of 204800 goes alone and leaves the open chunk
            // untouched, so chunk order can differ from input order.
            if (elementSize >= maxChunkBytes) {
                result.add(listOf(element))
                continue
            }

            // Example: 150000 open plus 60000 is 210000, over 204800, so the chunk is closed; a
            // total of exactly 204800 still fits.
            if (current.isNotEmpty() && currentSize + elementSize > maxChunkBytes) {
                result.add(current.toList())
                current.clear()
                currentSize = 0
            }
            current.add(element)
            currentSize += elementSize
        }
        if (current.isNotEmpty()) result.add(current.toList())
        return result
    }
}
