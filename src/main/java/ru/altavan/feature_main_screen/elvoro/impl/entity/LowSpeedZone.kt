/*
 * Models a low-speed zone; fromTime and toTime take the first and last schedule entries, null if
 * none.
 */
package ru.altavan.feature_main_screen.elvoro.impl.entity

import ru.altavan.data_zones.api.entity.SpeedLimitSchedule

data class LowSpeedZone(
    val id: String?,
    val speedLimit: Long?,
    val schedule: List<SpeedLimitSchedule>?
) {
    val fromTime = schedule?.firstOrNull()
    val toTime = schedule?.lastOrNull()
}
