/*
 * Derives a schedule state for a low-speed zone from its schedule list, and builds a LowSpeedZone
 * from a details response.
 */
@file:JvmName("LowSpeedZoneKt")

package ru.altavan.feature_main_screen.elvoro.impl.entity

import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType

val LowSpeedZone.type: ScheduleType
    get() = when {
        // The first entry's flag is checked before the second's, so [inactive, active] gives
        // SPEED_LIMIT_NOT_ACTIVE; null or empty gives DEFAULT.
        schedule?.firstOrNull()?.isActive == true -> ScheduleType.SPEED_LIMIT_ACTIVE
        schedule?.getOrNull(1)?.isActive == true -> ScheduleType.SPEED_LIMIT_NOT_ACTIVE
        else -> ScheduleType.DEFAULT
    }

/**
 * A null data yields a zone with every field null.
 */
fun LowSpeedZoneDetailsResponse.toView() = LowSpeedZone(
    id = data?.id,
    speedLimit = data?.speedLimitValue,
    schedule = data?.speedLimitSchedule,
)
