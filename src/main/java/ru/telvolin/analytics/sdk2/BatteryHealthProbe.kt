/*
 * Reads the device battery health once, while the object is built, from the sticky battery-changed
 * broadcast. It stores the result as a text label along with how long the read took, and the value
 * never changes after that.
 */
package ru.telvolin.analytics.sdk2

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlin.time.TimeSource
import kotlin.time.TimedValue

internal class BatteryHealthProbe(contextProvider: AppContext) {

    val batteryHealth : TimedValue<String>

    init {
        //=============OPT_STOPWATCH=============
        val mark = TimeSource.Monotonic.markNow()
        // When the key is in the ignored set, no broadcast is read and the label is "-1".
        val health = if (AnalyticsDefaults.ignoredKeys.contains("bat_health")) {
            "-1"
        } else {
            // A null receiver returns the last sticky intent without registering anything; if
            // there is none, the label is "-2".
            val batteryStatus = contextProvider.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            batteryStatus?.let { status ->
                when (status.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                    -1 -> "-2"
                    2 -> "good"
                    3 -> "overheat"
                    4 -> "dead"
                    5 -> "over voltage"
                    6 -> "failure"
                    7 -> "cold"
                    else -> "-1"
                }
            } ?: "-2"
        }
        // The elapsed time covers both the ignored-key check and the broadcast read.
        batteryHealth = TimedValue(health, mark.elapsedNow())
        //=========ENDOF_OPT_STOPWATCH===========
    }
}
