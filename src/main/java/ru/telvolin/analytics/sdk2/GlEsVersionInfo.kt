/*
 * Reads the OpenGL ES version from the activity manager's device configuration once, timed. The
 * value is null when "opengl_ver" is ignored, the manager is absent, or the call throws.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

internal class GlEsVersionInfo(
    systemManagerWrapper: ru.telvolin.analytics.sdk2.SystemServices
) {
    public val glEsVersion: TimedValue<String?> = run {
        val valueWithDuration = measureTimedValue {
            "opengl_ver".takeIf { AnalyticsDefaults.ignoredKeys.contains(it).not() }?.let {
                runCatching {
                    systemManagerWrapper.activityManager
                        ?.run { deviceConfigurationInfo }
                        ?.run { glEsVersion }
                }.getOrNull()
            }
        }
        valueWithDuration
    }
}
