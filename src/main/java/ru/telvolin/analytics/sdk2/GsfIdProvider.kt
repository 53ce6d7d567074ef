/*
 * Reads the Google Services Framework id once, when the provider is built, and records how long
 * the read took. The key "gsfId" in the ignored keys skips the read and gives null, as does a
 * missing content resolver or any failure, which is logged at verbose level.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.net.Uri
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue
import ru.telvolin.analytics.sdk2.logger.Logger

internal class GsfIdProvider(
    private val systemManagerWrapper: SystemServices
) {
    val gsfIdValue: TimedValue<String?> = measureTimedValue {
        if ("gsfId" in AnalyticsDefaults.ignoredKeys) {
            null
        } else {
            readGsfId()
        }
    }

    /**
     * Получение Google Service Framework ID.
     */
    @SuppressLint("UseKtx")
    fun readGsfId(): String? =
        runCatching {
            systemManagerWrapper.contentResolver?.let { contentResolver ->
                val uri = Uri.parse("content://com.google.android.gsf.gservices")

                try {
                    // The inner catch handles failures while querying the provider, and the outer
                    // runCatching handles failures before the query starts.
                    ContentProviderReader.read(contentResolver, uri, arrayOf("android_id"))
                } catch (e: Exception) {
                    Logger.v("MA_AUTO_DATA", "Failed to parse GSF ID:$e")
                    null
                }
            }
        }.getOrElse {
            Logger.v("MA_AUTO_DATA", "Failed to get GSF Provider:$it")
            null
        }
}
