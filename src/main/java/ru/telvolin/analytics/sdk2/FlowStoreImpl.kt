/*
 * An in-memory ConfigDao that keeps fetched records, fetched configs, active variants and internal
 * metadata in insertion-ordered maps keyed by flowId or by a (flowId, key) pair. All writes happen
 * under one Mutex. Active key-values and default events are held in MutableStateFlows, and the
 * observe methods wrap these in flows that filter each emitted list down to one flowId.
 * saveInternalMeta promotes a flow's fetched records and fetched config into the active state, so
 * the fetched data has to be inserted before that call.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FlowStoreImpl : ConfigDao {

    private val mutex = Mutex()
    /**
     * Keyed by (flowId, key). Putting a record with an existing pair replaces its value, but
     * LinkedHashMap keeps the pair's first insertion position.
     */
    private val entriesByKey = LinkedHashMap<Pair<String, String>, FlowRecord>()
    private val itemsByKey = LinkedHashMap<Pair<String, String>, FlowEntry>()
    private val configsByKey = LinkedHashMap<String, Config>()
    private val flowStatesById = LinkedHashMap<String, FlowVariants>()
    /**
     * Reassigning value pushes the new list to every active collector of observeActiveConfig.
     * StateFlow skips a value that is equal to the current one.
     */
    private val flowItems = MutableStateFlow<List<FlowKeyValue>>(emptyList())
    private val otherItems = MutableStateFlow<List<FlowEvent>>(emptyList())

    override suspend fun replaceSnapshot(
        item: FlowEntry,
        entries: ArrayList<FlowRecord>,
        config: Config
    ) {
        mutex.withLock {
            // Fetched records and configs are cleared for every flow, not only for config.flowId.
            // itemsByKey is upserted and never cleared here.
            entriesByKey.clear()
            entries.forEach { entry -> entriesByKey[entry.flowId to entry.key] = entry }
            configsByKey.clear()
            configsByKey[config.flowId] = config
            itemsByKey[item.flowId to item.key] = item
        }
    }

    /**
     * Returns a new filtered list, so callers never hold the live map values.
     */
    override suspend fun getFetchedConfigs(flowId: String): List<FlowRecord> = mutex.withLock {
        entriesByKey.values.filter { it.flowId == flowId }
    }

    override suspend fun clearActiveConfig() {
        mutex.withLock {
            flowItems.value = emptyList()
        }
    }

    override suspend fun clearActiveVariants() {
        mutex.withLock {
            flowStatesById.clear()
        }
    }

    override suspend fun clearFetchedVariants() {
        mutex.withLock { configsByKey.clear() }
    }

    override suspend fun insertFetchedConfigs(entries: List<FlowRecord>) {
        mutex.withLock {
            entries.forEach { entry -> entriesByKey[entry.flowId to entry.key] = entry }
        }
    }

    override suspend fun clearFetchedConfig() {
        mutex.withLock { entriesByKey.clear() }
    }

    override fun observeActiveConfig(flowId: String): Flow<List<FlowKeyValue>> {
        return FlowItemsFlow(flowItems, flowId)
    }

    override fun observeDefaultConfig(flowId: String): Flow<List<FlowEvent>> {
        return OtherItemsFlow(otherItems, flowId)
    }

    override suspend fun replaceFlowEntries(items: ArrayList<FlowKeyValue>) {
        mutex.withLock {
            // Existing items are put first and incoming items then overwrite them. For example,
            // existing [(a,x,1),(a,y,2)] plus incoming [(a,y,3),(b,z,4)] gives
            // [(a,x,1),(a,y,3),(b,z,4)].
            val merged = LinkedHashMap<Pair<String, String>, FlowKeyValue>()
            flowItems.value.forEach { item -> merged[item.flowId to item.key] = item }
            items.forEach { item -> merged[item.flowId to item.key] = item }
            flowItems.value = merged.values.toList()
        }
    }

    override suspend fun saveActiveConfigs(items: ArrayList<FlowEvent>) {
        // Replaces the whole list, unlike insertDefaultConfigs, which merges per (flowId, key).
        mutex.withLock { otherItems.value = items }
    }

    override suspend fun clearDefaultConfig() {
        mutex.withLock { otherItems.value = emptyList() }
    }

    override suspend fun insertDefaultConfigs(items: List<FlowEvent>) {
        mutex.withLock {
            // Same merge rule as replaceFlowEntries: incoming wins per (flowId, key), and the first
            // position is kept.
            val merged = LinkedHashMap<Pair<String, String>, FlowEvent>()
            otherItems.value.forEach { item -> merged[item.flowId to item.key] = item }
            items.forEach { item -> merged[item.flowId to item.key] = item }
            otherItems.value = merged.values.toList()
        }
    }

    override fun getActiveVariants(flowId: String): FlowVariants? {
        return flowStatesById[flowId]
    }

    override suspend fun getFetchedVariants(flowId: String): Config? = mutex.withLock {
        configsByKey[flowId]
    }

    override suspend fun getInternalMeta(flowId: String, key: String): FlowEntry? = mutex.withLock {
        itemsByKey[flowId to key]
    }

    override suspend fun saveInternalMeta(flowId: String, item: FlowEntry) {
        mutex.withLock {
            // The active list becomes exactly the fetched records of this flowId. This drops the
            // active items of every other flow and emits an empty list when nothing was fetched
            // for it.
            flowItems.value = entriesByKey.values
                .filter { it.flowId == flowId }
                .map { entry -> FlowKeyValue(entry.flowId, entry.key, entry.value) }
                .ifEmpty { emptyList() }
            // Active variants of all flows are cleared, and only this flow's fetched config is
            // copied in. Without a fetched config, no active variants remain.
            flowStatesById.clear()
            configsByKey[flowId]?.let { config ->
                flowStatesById[config.flowId] = FlowVariants(config.flowId, config.variants)
            }
            itemsByKey[item.flowId to item.key] = item
        }
    }

    override suspend fun upsertInternalMeta(item: FlowEntry) {
        mutex.withLock { itemsByKey[item.flowId to item.key] = item }
    }

    override suspend fun insertActiveVariants(item: FlowVariants) {
        mutex.withLock { flowStatesById[item.flowId] = item }
    }

    override suspend fun insertFetchedVariants(item: Config) {
        mutex.withLock { configsByKey[item.flowId] = item }
    }

    /**
     * A cold wrapper around the source: each collect subscribes to the source anew and forwards
     * every emitted list after filtering it to flowId.
     */
    private class FlowItemsFlow(
        private val source: Flow<List<FlowKeyValue>>,
        private val flowId: String
    ) : Flow<List<FlowKeyValue>> {
        override suspend fun collect(collector: FlowCollector<List<FlowKeyValue>>) {
            source.collect(FlowItemCollector(collector, flowId))
        }

        private class FlowItemCollector(
            private val downstream: FlowCollector<List<FlowKeyValue>>,
            private val flowId: String
        ) : FlowCollector<List<FlowKeyValue>> {
            override suspend fun emit(value: List<FlowKeyValue>) {
                // The filtered list is emitted even when it is empty, so collectors see the flow
                // lose all its items.
                downstream.emit(value.filter { it.flowId == flowId })
            }
        }
    }

    /**
     * Works like FlowItemsFlow, but over the default events list.
     */
    private class OtherItemsFlow(
        private val source: Flow<List<FlowEvent>>,
        private val flowId: String
    ) : Flow<List<FlowEvent>> {
        override suspend fun collect(collector: FlowCollector<List<FlowEvent>>) {
            source.collect(OtherItemCollector(collector, flowId))
        }

        private class OtherItemCollector(
            private val downstream: FlowCollector<List<FlowEvent>>,
            private val flowId: String
        ) : FlowCollector<List<FlowEvent>> {
            override suspend fun emit(value: List<FlowEvent>) {
                downstream.emit(value.filter { it.flowId == flowId })
            }
        }
    }
}
