/*
 * Gives the device's charging state by asking the context data cache.
 */
package ru.telvolin.analytics.sdk2

internal class BatteryChargingReference(private val receiver: ContextDataCache) {
    suspend operator fun invoke() = receiver.fetchIsCharging()
}
