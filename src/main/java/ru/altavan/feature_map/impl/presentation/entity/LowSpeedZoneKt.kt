/*
 * Maps a details response into a LowSpeedZone and derives its schedule type.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType

/**
 * Checks only the first two schedule entries. An active first entry gives SPEED_LIMIT_ACTIVE, an
 * active second gives SPEED_LIMIT_NOT_ACTIVE, and anything else gives DEFAULT.
 */
fun LowSpeedZone.getType(): ScheduleType {
    schedule?.firstOrNull()?.let {
        if (it.isActive == true) {
            return ScheduleType.SPEED_LIMIT_ACTIVE
        }
    }
    schedule?.getOrNull(1)?.let {
        if (it.isActive == true) {
            return ScheduleType.SPEED_LIMIT_NOT_ACTIVE
        }
    }
    return ScheduleType.DEFAULT
}

fun LowSpeedZoneDetailsResponse.toView() = LowSpeedZone(
    id = data?.id,
    speedLimit = data?.speedLimitValue,
    schedule = data?.speedLimitSchedule,
)
