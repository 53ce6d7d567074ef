/*
 * Reports fp latency: unless the tracker's firstSessionFlag is set, it first schedules a batch
 * with the configured diagnostics delay, then runs the latency reporter and logs.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class FpLatencyReportAction(private val reporter: MaEventTracker) {

    suspend fun run() {
        if (!reporter.firstSessionFlag.value) {
            // The cast throws ClassCastException if the current config state is not a
            // Configuration2.
            val config = reporter.configProvider.configState.value as Configuration2
            sendBatch(listOf(config.diagnosticsDelay))
        }
        reporter.latencyReporter.execute()
        Logger.v("MA_TRACKER", "On report fp latency")
    }
}
