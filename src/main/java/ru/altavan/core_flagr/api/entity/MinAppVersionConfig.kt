/*
 * Flag value holding a minimum and an actual Android version number, a soft update period and a
 * soft update switch, all nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * A Long holds the period, and each JSON key matches its property name exactly.
 */
data class MinAppVersionConfig(
    @SerializedName("minVersionAndroid")
    val minVersionAndroid: Int?,
    @SerializedName("actualVersionAndroid")
    val actualVersionAndroid: Int?,
    @SerializedName("softUpdatePeriodMs")
    val softUpdatePeriodMs: Long?,
    @SerializedName("isSoftUpdateAvailable")
    val isSoftUpdateAvailable: Boolean?
): FlagrConfigValue
