/*
 * Keeps one performance report as text in a fixed file under the app's files directory, and
 * deletes files. Every operation catches its own errors and only logs them, so callers get null or
 * false instead of an exception.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import ru.telvolin.analytics.sdk2.logger.Logger

internal object PerformanceReportFile {

    private const val FILENAME = "mtsa-performance-reports"

    @JvmStatic
    fun writeReport(context: Context, text: String) {
        val writingResult = runCatching {
            // FileWriter without the append flag replaces any earlier report rather than adding to
            // it.
            FileWriter(File(context.filesDir, FILENAME))
                .use { writer ->
                    writer.write(text)
                }
        }
        if (writingResult.isFailure)
            Logger.v("MA_PERFORMANCE", "Writing to file failure:${writingResult.exceptionOrNull()}")
        else
            Logger.v("MA_PERFORMANCE", "Writing to file success:$FILENAME")
    }

    @JvmStatic
    fun readReport(context: Context): String? {
        val reading = runCatching {
            FileReader(File(context.filesDir, FILENAME))
                .use { it.readText() }
        }
        if (reading.isFailure)
            Logger.v("MA_PERFORMANCE", "Reading file failure:${reading.exceptionOrNull()}")
        else
            Logger.v("MA_PERFORMANCE", "Reading file success:${reading.getOrNull()}")
        // Null when reading failed, for example when no report has been written yet.
        return reading.getOrNull()
    }

    /**
     * Uses the "MA_FILES" log tag and discards the result.
     */
    fun deleteFile(file: File) {
        deleteFile(file, "MA_FILES")
    }

    @JvmStatic
    fun deleteFile(file: File, tag: String): Boolean {
        val deleting = runCatching {
            if (file.exists()) {
                val res = file.delete()
                Logger.v(tag, "Deleting file:${file.name}, res:$res")
                res
            } else {
                Logger.v(tag, "Deleting not existed file:${file.name}")
                // A missing file counts as not deleted.
                false
            }
        }
        if (deleting.isFailure)
            Logger.v(tag, "Deleting file:${file.name}, failure:${deleting.exceptionOrNull()}")
        // False also covers an error thrown while checking for or deleting the file.
        return deleting.getOrDefault(false)
    }
}
