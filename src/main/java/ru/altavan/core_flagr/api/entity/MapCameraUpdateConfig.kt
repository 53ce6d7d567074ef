/*
 * Holds map camera update tuning values read from a flag payload, each with a constructor default:
 * a 500.0 radius in meters, a 300 ms debounce, a 0.0001 degree threshold and a 0.001 zoom
 * threshold.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MapCameraUpdateConfig(
    @SerializedName("defaultRadiusMeters")
    val defaultRadiusMeters: Double = 500.0,
    @SerializedName("updateDebounceMs")
    val updateDebounceMs: Long = 300,
    @SerializedName("updateDegreeThreshold")
    val updateDegreeThreshold: Double = 0.0001,
    @SerializedName("updateZoomThreshold")
    val updateZoomThreshold: Double = 0.001,
) : FlagrConfigValue
