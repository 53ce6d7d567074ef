/*
 * Callable wrapper that suspends and returns the cache's fetchBatteryLevel result unchanged.
 */
package ru.telvolin.analytics.sdk2

class BatteryLevelFetcher(
    private val receiver: ContextDataCache
) {
    suspend operator fun invoke(): Any? {
        return receiver.fetchBatteryLevel()
    }
}
