/*
 * Holds a low-speed zone's id, speed limit and schedule list, each nullable.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.SpeedLimitSchedule

data class LowSpeedZone(
    val id: String?,
    val speedLimit: Long?,
    val schedule: List<SpeedLimitSchedule>?,
)
