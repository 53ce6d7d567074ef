/*
 * Wraps the cache's GAID fetch as a suspend function value; each call delegates to fetchGaid.
 */
package ru.telvolin.analytics.sdk2

internal class GaidFetchReference(
    private val receiver: ContextDataCache
) : suspend () -> GaidData {

    override suspend operator fun invoke(): GaidData = receiver.fetchGaid()
}
