package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every switch is nullable, so a payload may leave out any of them.
 */
data class AnalyticsConfiguration(
    @c_2("amplitudeAnalyticsServiceEnabled")
    val amplitudeAnalyticsServiceEnabled: Boolean?,
    @c_2("appmetricaAnalyticsServiceEnabled")
    val appMetricaAnalyticsServiceEnabled: Boolean?,
    @c_2("mtsAnalyticsServiceEnabled")
    val mtsAnalyticsServiceEnabled: Boolean?,
    @c_2("pushwooshAnalyticsServiceEnabled")
    val pushWooshAnalyticsServiceEnabled: Boolean?
) : FlagrConfigValue
