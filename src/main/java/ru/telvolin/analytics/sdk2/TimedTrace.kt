/*
 * Measures an interval between start and stop on the elapsed realtime clock and reports the result
 * as milliseconds through the actions callback. A stop with no preceding start reports an Error
 * state instead. Each stop clears both timestamps, so every measurement needs its own start.
 */
package ru.telvolin.analytics.sdk2

import android.os.SystemClock
import ru.telvolin.analytics.sdk2.publicapi.performance.MTTrace

internal class TimedTrace(
    override val name: String,
    private val actions: (MeasureState) -> Unit
) : MTTrace {
    private var startNanos: Long? = null
    private var stopNanos: Long? = null
    /**
     * Set only by a successful stop, so it keeps the previous measurement after a stop without
     * start.
     */
    override var lastMeasure: Long? = null
        private set

    private fun reportStopWithoutStart() {
        return actions(MeasureState.Error(
            name = name,
            error = IllegalStateException("Trace $name was stopped without start")
        ))
    }

    override fun start() {
        // Calling start again before stop overwrites the start time, so only the latest start
        // counts.
        startNanos = SystemClock.elapsedRealtimeNanos()
    }

    override fun stop() {
        stopNanos = SystemClock.elapsedRealtimeNanos()

        // stopNanos was just set, so in practice only a missing startNanos leads to the error
        // path.
        val actual = if (startNanos == null || stopNanos == null) null
        else nanosToMillis(stopNanos!! - startNanos!!)

        if (actual != null) {
            lastMeasure = actual
            actions(MeasureState.Stop(name, actual))
        } else {
            reportStopWithoutStart()
        }

        // Clearing here makes a second stop in a row report an error rather than re-measure from
        // the old start.
        startNanos = null
        stopNanos = null
    }
}
