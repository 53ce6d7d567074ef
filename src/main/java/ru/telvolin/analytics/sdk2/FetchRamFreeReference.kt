/*
 * Lets ContextDataCache.fetchRamFree be passed along as a suspending function object.
 */
package ru.telvolin.analytics.sdk2

internal class FlowResetDetector(
    private val owner: ContextDataCache
) {
    suspend operator fun invoke() = owner.fetchRamFree()
}
