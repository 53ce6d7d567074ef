package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow

/**
 * DAO of the remote config tables: fetched_config, active_config, default_config,
 * fetched_variants, active_variants and internal_meta_data.
 */
internal interface ConfigDao {
    fun observeActiveConfig(flowId: String): Flow<List<FlowKeyValue>>

    suspend fun insertFetchedConfigs(configs: List<FlowRecord>)

    suspend fun getFetchedConfigs(flowId: String): List<FlowRecord>

    suspend fun clearFetchedConfig()

    /** Replaces the default config with the given entries. */
    suspend fun saveActiveConfigs(flowEntries: ArrayList<FlowEvent>) {
        clearDefaultConfig()
        insertDefaultConfigs(flowEntries)
    }

    suspend fun clearActiveConfig()

    suspend fun upsertInternalMeta(internalMetaData: FlowEntry)

    suspend fun getInternalMeta(flowId: String, key: String): FlowEntry?

    fun observeDefaultConfig(flowId: String): Flow<List<FlowEvent>>

    suspend fun insertDefaultConfigs(configs: List<FlowEvent>)

    suspend fun clearDefaultConfig()

    fun getActiveVariants(flowId: String): FlowVariants?

    suspend fun getFetchedVariants(flowId: String): Config?

    suspend fun insertFetchedVariants(variants: Config)

    suspend fun insertActiveVariants(variants: FlowVariants)

    suspend fun clearFetchedVariants()

    suspend fun clearActiveVariants()

    suspend fun replaceFlowEntries(flowEntries: ArrayList<FlowKeyValue>)

    /** Stores a fetched config snapshot: its entries and variants replace the fetched ones. */
    suspend fun replaceSnapshot(lifecycle: FlowEntry, configs: ArrayList<FlowRecord>, variants: Config) {
        clearFetchedConfig()
        insertFetchedConfigs(configs)
        clearFetchedVariants()
        insertFetchedVariants(variants)
        upsertInternalMeta(lifecycle)
    }

    /** Activates the fetched config and variants of flowId, then stores lifecycle. */
    suspend fun saveInternalMeta(flowId: String, lifecycle: FlowEntry) {
        clearActiveConfig()
        replaceFlowEntries(ArrayList(getFetchedConfigs(flowId).map { FlowKeyValue(it.flowId, it.key, it.value) }))
        clearActiveVariants()
        getFetchedVariants(flowId)?.let { insertActiveVariants(FlowVariants(it.flowId, it.variants)) }
        upsertInternalMeta(lifecycle)
    }
}
