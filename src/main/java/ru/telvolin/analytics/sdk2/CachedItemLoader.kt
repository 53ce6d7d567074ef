/*
 * Reads stored experiment variants for this loader's key. It gives an empty ExperimentVariants
 * when no row exists, and null only when the lookup throws.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope

internal class CachedItemLoader(private val store: RemoteConfigRepository, private val key: String) {
    suspend fun load(scope: CoroutineScope): ExperimentVariants? =
        runCatching {
            store.remoteConfigDao
                .findVariants(key)
                ?.let { ExperimentVariants(it.variants) } ?: ExperimentVariants(emptyList())
        }.getOrNull()
}
