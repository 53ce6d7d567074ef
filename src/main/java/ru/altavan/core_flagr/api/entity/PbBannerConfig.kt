/*
 * Holds banner settings: a nullable enabled flag and a nullable nearest-station radius, with no
 * constructor defaults.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class PbBannerConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
    @SerializedName("nearestStationRadius")
    val nearestStationRadius: Double?,
) : FlagrConfigValue
