/*
 * Suspend function object that returns whatever contextDataCache.fetchMFID gives, possibly null.
 */
package ru.telvolin.analytics.sdk2

class MfidFetchFunction(private val contextDataCache: ContextDataCache) : suspend () -> String? {

    override suspend fun invoke(): String? {
        return contextDataCache.fetchMFID()
    }
}
