/*
 * Wraps ContextDataCache.fetchOrientationScreen as a suspend function with no parameters, so it
 * can be passed around as a value.
 */
package ru.telvolin.analytics.sdk2

/**
 * A reference to [ContextDataCache.fetchOrientationScreen].
 */
internal class OrientationFetcher(private val receiver: ContextDataCache) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return receiver.fetchOrientationScreen()
    }
}
