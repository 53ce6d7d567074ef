/*
 * Finds stored crash reports and deletes crash files by name. findEntries lists the crash files,
 * sorts them with FileComparator, deletes those beyond the allowed count or past the retention
 * period, and decodes the remaining files through CrashReportCodec.
 */
package ru.telvolin.analytics.sdk2

import java.io.File
import java.util.concurrent.TimeUnit
import ru.telvolin.analytics.sdk2.logger.Logger

internal class CrashFileRepository(val contextProvider: AppContext, val timeSource: TimeSource2): ProcessInfoProvider {
    override fun findEntries(configuration: Configuration2): ArrayList<CrashEvent>? {
        val crashFiles = listCrashFiles(configuration)?.mapNotNullTo(ArrayList<CrashEvent>()) {
            CrashReportCodec.readFromFile(it)
        }

        if (crashFiles == null || crashFiles.isEmpty()) {
            Logger.v("MA_CRASHES", "Has no files")
            // Returns null instead of an empty list, both when no files are listed and when none
            // of them decode, so callers only check for null.
            return null
        }

        return crashFiles
    }

    /**
     * Files keep their sorted position, so index i is the rank. For example, with amountOfFiles
     * 10, nonRemovableExpiredFiles 3 and 7 days, which is 604800000 ms: indexes 0 to 2 are kept
     * even if outdated, indexes 3 to 9 are deleted only if outdated, and indexes 10 and up are
     * always deleted.
     */
    private fun listCrashFiles(configuration: Configuration2): List<File>? {
        return CrashFileStore.listFiles(contextProvider.context)?.sortedWith(FileComparator())?.mapIndexed { i, file ->
            if (i >= configuration.amountOfFiles) {
                Logger.v("MA_CRASHES", "To much files, i:$i")
                PerformanceReportFile.deleteFile(file)
                return@mapIndexed null
            } else if (i >= configuration.nonRemovableExpiredFiles && file.isOutdated(
                    timeSource.now(),
                    TimeUnit.DAYS.toMillis(configuration.keepFilesPeriodDays.toLong())
                )
            ) {
                PerformanceReportFile.deleteFile(file)
                return@mapIndexed null
            }
            file
        }?.filterNotNull()
    }

    /**
     * Despite the name, this deletes the named file from filesDir and returns whether deleteFile
     * reported success.
     */
    override fun findFlag(fileName: String): Boolean {
        if (fileName.isEmpty()) {
            Logger.d("MA_FILES", "Can't delete empty file name")
            return false
        }

        val file = File(contextProvider.context.filesDir, fileName)

        return PerformanceReportFile.deleteFile(file, "MA_FILES")
    }
}
