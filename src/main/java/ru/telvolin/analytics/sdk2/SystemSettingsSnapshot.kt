/*
 * Reads a fixed set of global and secure device settings once, at construction, and pairs each
 * value with the time its read took. A read is skipped when its short key is in
 * AnalyticsDefaults.ignoredKeys. The rtt setting is also skipped unless auto start is enabled. The
 * results are immutable TimedValue properties that are never re-read.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.TimeSource
import kotlin.time.TimedValue

internal class SystemSettingsSnapshot(systemManagerWrapper: SystemServices, libBuildConfig: AnalyticsConfig) {

    val adbEnabled: TimedValue<String?>
    val developerEnabled: TimedValue<String?>
    val httpProxy: TimedValue<String?>
    val transitionAnimationScale: TimedValue<String?>
    val windowAnimationScale: TimedValue<String?>
    val accessibilityEnabled: TimedValue<String?>
    val touchExplorationEnabled: TimedValue<String?>
    val defaultInputMethod: TimedValue<String?>
    val rttCallingMode: TimedValue<String?>

    private val libBuildConfig: AnalyticsConfig

    init {
        this.libBuildConfig = libBuildConfig
        // Monotonic marks ignore wall-clock changes, so the recorded durations cannot be skewed
        // when the system time is changed.
        val timeSource = TimeSource.Monotonic
        val ignoredKeys = AnalyticsDefaults.ignoredKeys

        // elapsedNow runs after the value expression, so each duration covers both the ignore
        // check and the settings read.
        val mark1 = timeSource.markNow()
        adbEnabled = TimedValue(
            if (ignoredKeys.contains("is_adb")) null
            else SettingsReader.getGlobalSetting(systemManagerWrapper.contentResolver, "adb_enabled"),
            mark1.elapsedNow()
        )

        val mark2 = timeSource.markNow()
        developerEnabled = TimedValue(
            if (ignoredKeys.contains("is_developer")) null
            else SettingsReader.getGlobalSetting(systemManagerWrapper.contentResolver, "development_settings_enabled"),
            mark2.elapsedNow()
        )

        val mark3 = timeSource.markNow()
        // httpProxy is never null. An ignored key gives "-1" and an unset proxy gives the string
        // "null", so the two cases stay distinguishable.
        httpProxy = TimedValue(
            if (ignoredKeys.contains("proxy")) "-1"
            else SettingsReader.getGlobalSetting(systemManagerWrapper.contentResolver, "http_proxy") ?: "null",
            mark3.elapsedNow()
        )

        val mark4 = timeSource.markNow()
        transitionAnimationScale = TimedValue(
            if (ignoredKeys.contains("activity_a_scl")) null
            else SettingsReader.getGlobalSetting(systemManagerWrapper.contentResolver, "transition_animation_scale"),
            mark4.elapsedNow()
        )

        val mark5 = timeSource.markNow()
        windowAnimationScale = TimedValue(
            if (ignoredKeys.contains("window_a_scl")) null
            else SettingsReader.getGlobalSetting(systemManagerWrapper.contentResolver, "window_animation_scale"),
            mark5.elapsedNow()
        )

        val mark6 = timeSource.markNow()
        // From here on, values come from the secure settings table through getSecureSetting.
        accessibilityEnabled = TimedValue(
            if (ignoredKeys.contains("is_acsblt")) null
            else SettingsReader.getSecureSetting(systemManagerWrapper.contentResolver, "accessibility_enabled"),
            mark6.elapsedNow()
        )

        val mark7 = timeSource.markNow()
        touchExplorationEnabled = TimedValue(
            if (ignoredKeys.contains("is_touch")) null
            else SettingsReader.getSecureSetting(systemManagerWrapper.contentResolver, "touch_exploration_enabled"),
            mark7.elapsedNow()
        )

        val mark8 = timeSource.markNow()
        defaultInputMethod = TimedValue(
            if (ignoredKeys.contains("def_input")) null
            else SettingsReader.getSecureSetting(systemManagerWrapper.contentResolver, "default_input_method"),
            mark8.elapsedNow()
        )

        val mark9 = timeSource.markNow()
        rttCallingMode = TimedValue(
            if (!ignoredKeys.contains("is_rtt") && libBuildConfig.isAutoStart) {
                SettingsReader.getSecureSetting(systemManagerWrapper.contentResolver, "rtt_calling_mode")
            } else null,
            mark9.elapsedNow()
        )
    }
}
