/*
 * Writes and reads two start-up timings in the mtsa-performance-reports file through
 * PerformanceReportFile. The text form uses key=value pairs separated by a semicolon, opened by @
 * and closed by #.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import java.io.File
import ru.telvolin.analytics.sdk2.logger.Logger

internal inline fun dumpStartUptime(
    context: Context,
    startUptime: Long,
    cpStartUptime: Long
) {
    Logger.v("MA_PERFORMANCE", "Dump start uptime to file:mtsa-performance-reports begin")
    // For startUptime 1200 and cpStartUptime 1350 this gives
    // @ma_start_uptime_ts=1200;ma_cp_start_uptime_ts=1350#.
    val value = "@ma_start_uptime_ts=" + startUptime + ";ma_cp_start_uptime_ts=" + cpStartUptime + '#'
    PerformanceReportFile.writeReport(context, value)
    Logger.v("MA_PERFORMANCE", "Dump start uptime to file complete")
}

internal inline fun readStartUptime(context: Context): Map<String, Long?> {
    // Any Throwable is logged and turns into an empty map, including one thrown by toLong on a
    // non-numeric value.
    return runCatching {
        val reportContent = PerformanceReportFile.readReport(context)
        val dataMap =
            reportContent?.let { KeyValueParser.parseKeyValues(it) }
        Logger.v("MA_PERFORMANCE", "Data from file:$reportContent, key-val:$dataMap")
        if (dataMap == null) {
            emptyMap()
        } else {
            // A missing key yields a null value, but whenever parsing succeeds, both keys are
            // present in the returned map.
            val startUptime = "ma_start_uptime_ts" to dataMap["ma_start_uptime_ts"]?.toLong()
            val cpStartUptime = "ma_cp_start_uptime_ts" to dataMap["ma_cp_start_uptime_ts"]?.toLong()

            mapOf(startUptime, cpStartUptime)
        }
    }.also {
        it.onFailure { throwable ->
            Logger.v("MA_PERFORMANCE", "Parse data failed", throwable)
        }
        it.onSuccess { data ->
            Logger.v("MA_PERFORMANCE", "Parse data complete:${data}")
        }
    }.getOrDefault(
        emptyMap()
    )
}

internal inline fun hasReportFile(context: Context): Boolean {
    val file = File(context.getFilesDir(), "mtsa-performance-reports")
    // Returns the result of PerformanceReportFile.deleteFile for that file, tagged MA_FILES.
    return PerformanceReportFile.deleteFile(file, "MA_FILES")
}
