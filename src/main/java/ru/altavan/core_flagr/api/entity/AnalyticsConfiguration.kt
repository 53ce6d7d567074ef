/*
 * Carries one nullable on/off flag for each of four analytics services, and Gson maps each flag
 * from its own JSON key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * The appmetrica and pushwoosh JSON keys are all lowercase, while the Kotlin property names use
 * inner capitals.
 */
data class AnalyticsConfiguration(
    @SerializedName("amplitudeAnalyticsServiceEnabled")
    val amplitudeAnalyticsServiceEnabled: Boolean?,
    @SerializedName("appmetricaAnalyticsServiceEnabled")
    val appMetricaAnalyticsServiceEnabled: Boolean?,
    @SerializedName("mtsAnalyticsServiceEnabled")
    val mtsAnalyticsServiceEnabled: Boolean?,
    @SerializedName("pushwooshAnalyticsServiceEnabled")
    val pushWooshAnalyticsServiceEnabled: Boolean?
) : FlagrConfigValue
