/*
 * Reads the "android_id" setting once, when the object is built, and keeps the result with how
 * long the read took on the monotonic clock.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

// region AndroidIdCache
internal class AndroidIdCache(
    systemManagerWrapper: SystemServices
) {

    val androidIdValue: TimedValue<String?> =
        @OptIn(ExperimentalTime::class) run {
            TimeSource.Monotonic.measureTimedValue {
                // If "androidId" is an ignored key, the value is null and no setting is read, so
                // the measured time covers only this check.
                if (AnalyticsDefaults.ignoredKeys.contains("androidId")) {
                    null
                } else {
                    SettingsReader.getSetting(
                        systemManagerWrapper.contentResolver,
                        "android_id"
                    )
                }
            }
        }
}
// endregion
