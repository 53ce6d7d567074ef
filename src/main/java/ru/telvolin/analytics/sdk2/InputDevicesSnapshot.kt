/*
 * Collects the vendor id and name of each connected input device once, at construction, and
 * records how long that took. Any failure or a missing input manager gives a null list.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

/**
 * Takes a timed snapshot of the connected input devices when created.
 *
 * Nothing is collected if the "input_dev_i" key is in [AnalyticsDefaults.ignoredKeys].
 */
internal class InputDevicesSnapshot(private val systemManagerWrapper: SystemServices) {

    /**
     * The timing covers the ignored-key check too, so a skipped collection still gets a duration.
     */
    val devices: TimedValue<List<InputDeviceModel>?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("input_dev_i")) {
            null
        } else {
            // Any exception while reading devices turns into null rather than failing
            // construction.
            runCatching {
                // Ids whose device lookup returns null become null entries. filterNotNull below
                // removes them.
                systemManagerWrapper.inputManager?.inputDeviceIds?.map { deviceId ->
                    systemManagerWrapper.inputManager
                        ?.getInputDevice(deviceId)
                        ?.let { device ->
                            InputDeviceModel(
                                id = if (device.vendorId == 0) {
                                    "-2"
                                } else {
                                    // A vendor id of 0 is reported as "-2". Any other id, such as
                                    // 1118, is reported as "1118".
                                    device.vendorId.toString()
                                },
                                name = device.name
                            )
                        }
                }
            }.getOrNull()?.filterNotNull()
        }
    }
}
