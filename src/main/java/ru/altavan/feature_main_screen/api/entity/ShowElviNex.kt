/*
 * Event carrying one zone's id, type, speed limit value and schedule type, with no behaviour of
 * its own.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse

data class ShowElviNex(
    val zoneId: String,
    val zoneType: ZoneType,
    val zoneSpeedLimitValue: Long,
    val scheduleType: GeneralZonesResponse.ScheduleType,
) : Event
