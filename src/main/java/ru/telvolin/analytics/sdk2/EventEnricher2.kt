/*
 * Awaits background Deferred jobs and merges their results into event maps or metadata. When a job
 * fails or returns the wrong type, the failure is logged at verbose level and the input, or a
 * default, is returned instead.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.Deferred
import ru.telvolin.analytics.sdk2.logger.Logger

// region EventEnricher2
internal object EventEnricher2 {

    /**
     * The cast checks only that the result is a Map, because of erasure. In map + init the right
     * side wins on shared keys, so {a=1} plus {a=2} gives {a=2}.
     */
    suspend fun enrichAppStartMetric(map: Map<String, Any>, job: Deferred<*>): Map<String, Any> {
        return runCatching {
            @Suppress("UNCHECKED_CAST")
            job.await() as Map<String, Any>
        }.onFailure {
            Logger.v("MA_TRACKER", "Enrich appStartMetric error:$it")
        }.getOrNull()
            ?.let { init -> map + init }
            ?: map
    }

    suspend fun enrichEventParams(map: Map<String, Any>, job: Deferred<*>): Map<String, Any?> {
        return runCatching {
            @Suppress("UNCHECKED_CAST")
            job.await() as Map<String, Any?>
        }.onFailure {
            Logger.v("MA_TRACKER", "Enrich eventParams error:$it")
        }.getOrNull()
            ?.let { map + it }
            ?: map
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun enrichMetaData(job: Deferred<*>): InternalMeta {
        return runCatching {
            // A failed job or a result that is not InternalMeta gives a fresh default
            // InternalMeta.
            job.await() as InternalMeta
        }.onFailure {
            Logger.v("MA_TRACKER", "Enrich meta data error:$it")
        }.getOrDefault(InternalMeta())
    }

    @JvmStatic
    fun addSdpiYx(trackerId: String?, event: Map<String, Any>): Map<String, Any> {
        // A null trackerId returns the same map. Otherwise "ma_sdpi_yx" is added, or replaced if
        // the map already has it.
        return if (trackerId != null) {
            event + ("ma_sdpi_yx" to trackerId)
        } else {
            event
        }
    }
}
// endregion
