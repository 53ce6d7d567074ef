/*
 * Holds a low-speed zone's id, limit and schedule, each possibly null.
 */
package ru.altavan.feature_map.elvoro.impl.entity

import ru.altavan.data_zones.api.entity.SpeedLimitSchedule

data class LowSpeedZone(
    val id: String?,
    val speedLimit: Long?,
    val schedule: List<SpeedLimitSchedule>?,
)
