/*
 * Contract for a suspendable sync task covering batch and list sending, one-shot sync, state
 * updates, load, flush, clear, and an integer count flow.
 */
package ru.telvolin.analytics.sdk2

interface SyncTaskApi {
    suspend fun sendBatch(items: ArrayList<*>): Any?
    suspend fun sendList(items: List<*>): Any?
    suspend fun syncOnce(): Any?
    suspend fun applyState(state: SyncState, value: Int)
    suspend fun load(): Any?
    suspend fun flush(): Any?
    suspend fun clear(): Any?
    fun getStatusFlow(): FlowUtils.CountFlow<Int>
}
