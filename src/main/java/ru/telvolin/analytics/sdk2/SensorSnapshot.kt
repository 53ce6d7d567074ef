/*
 * Collects the device sensor list as vendor and name pairs once, at construction, and records on
 * the monotonic clock how long collection took.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

@OptIn(ExperimentalTime::class)
internal class SensorSnapshot(
    systemManagerWrapper: SystemServices,
) {

    val sensorSnapshot: TimedValue<List<SensorInfoModel>?> = TimeSource.Monotonic.measureTimedValue {
        // The list is null when "sens_i" is among the ignored keys, when the sensor service is
        // missing or not a SensorManager, or when any call throws, and the elapsed time is
        // measured in every case.
        if (AnalyticsDefaults.ignoredKeys.contains("sens_i")) null else runCatching {
            runCatching {
                systemManagerWrapper.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            }.getOrNull()
                ?.getSensorList(Sensor.TYPE_ALL)
                ?.map { sensor -> SensorInfoModel(vendor = sensor.vendor, name = sensor.name) }
        }.getOrNull()
    }
}
