/*
 * Reads three device values once, when the object is built: the URI of the first ringtone, the
 * asset locales joined into one string, and the display name of the default time zone. Each value
 * is wrapped with how long it took to obtain. It is null when its key is in
 * AnalyticsDefaults.ignoredKeys or when reading it throws.
 */
package ru.telvolin.analytics.sdk2

import android.media.RingtoneManager
import java.util.TimeZone
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

internal class DeviceInfoCollector2(private val systemManagerWrapper: SystemServices) {

    /**
     * The initializer runs during construction, and the measured time includes the ignore check.
     */
    val ringtoneInfo: TimedValue<String?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("ringtone_path")) {
            null
        } else {
            runCatching {
                val ringtoneManager = RingtoneManager(systemManagerWrapper.context)
                // use closes the ringtone cursor after the URI at position 0 is read. When there
                // is no ringtone at that position, the result is null.
                ringtoneManager.cursor.use { ringtoneManager.getRingtoneUri(0)?.toString() }
            }.getOrNull()
        }
    }

    val localesInfo: TimedValue<String?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("locales_i")) {
            null
        } else {
            runCatching {
                val locales = systemManagerWrapper.context.assets.locales?.toList()
                // A missing or empty locale array gives null rather than an empty string.
                if (locales.isNullOrEmpty()) null else locales.joinToString()
            }.getOrNull()
        }
    }

    val timeZoneInfo: TimedValue<String?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("time_z")) {
            null
        } else {
            runCatching { TimeZone.getDefault()?.displayName }.getOrNull()
        }
    }
}
