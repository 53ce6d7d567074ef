package ru.telvolin.analytics.sdk2

import android.content.Context
import java.io.File
import java.io.FileWriter
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Crash dumps: one file per crash in the app's files dir (beside "mtsa-performance-reports"),
 * written by CrashReporter and listed by CrashFileRepository.
 */
internal object CrashFileStore {

    private const val FILE_PREFIX = "mtsa-crash-"

    /** A new empty file named by the crash time and thread; null if it can't be made. */
    @JvmStatic
    fun createCrashFile(context: Context, threadId: String, timestamp: Long): File? = runCatching {
        File(context.filesDir, "$FILE_PREFIX$timestamp-$threadId").takeIf { it.createNewFile() }
    }.onFailure { Logger.v("MA_CRASHES", "Create crash file failure:$it") }.getOrNull()

    /** Writes the report, cut to maxLength characters. */
    @JvmStatic
    fun writeCrashFile(file: File, text: String?, maxLength: Int) {
        runCatching { FileWriter(file).use { it.write(text.orEmpty().take(maxLength)) } }
            .onFailure { Logger.v("MA_CRASHES", "Writing crash file failure:$it") }
    }

    @JvmStatic
    fun listFiles(context: Context): List<File>? =
        runCatching { context.filesDir.listFiles { f -> f.name.startsWith(FILE_PREFIX) }?.toList() }.getOrNull()
}
