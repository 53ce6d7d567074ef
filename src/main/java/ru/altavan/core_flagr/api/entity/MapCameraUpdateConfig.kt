package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field has a default, so the empty constructor yields a complete config.
 */
data class MapCameraUpdateConfig(
    @c_2("defaultRadiusMeters")
    val defaultRadiusMeters: Double = 500.0,
    @c_2("updateDebounceMs")
    val updateDebounceMs: Long = 300,
    @c_2("updateDegreeThreshold")
    val updateDegreeThreshold: Double = 0.0001,
    @c_2("updateZoomThreshold")
    val updateZoomThreshold: Double = 0.001,
) : FlagrConfigValue
