/*
 * Wraps the cache's fetchBatteryPowerSaveMode as a no-argument suspend function value.
 */
package ru.telvolin.analytics.sdk2

class BatteryPowerSaveModeFunction(
    private val receiver: ContextDataCache,
) : suspend () -> Unit {

    override suspend operator fun invoke(
    ) {
        with(receiver) { fetchBatteryPowerSaveMode() }
    }
}
