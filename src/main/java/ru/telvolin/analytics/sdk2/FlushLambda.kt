/*
 * Binds a key and retry count so that invoking the object later runs owner.appendChunk with them.
 */
package ru.telvolin.analytics.sdk2

class FlushLambda(
    private val owner: SessionWithRemovedEventDaoImpl,
    private val key: String,
    private val retryCount: Int
) {
    suspend operator fun invoke() {
        owner.appendChunk(key, retryCount)
    }
}
