/*
 * Holds fake marker settings with the same two nullable fields and JSON keys as PbBannerConfig.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class PbFakeMarkerConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
    @SerializedName("nearestStationRadius")
    val nearestStationRadius: Double?,
) : FlagrConfigValue
