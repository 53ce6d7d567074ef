/*
 * Describes a map zone with optional id, title, value, centre and outline points, plus its
 * restriction type and an optional schedule type.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType

data class InnerZone(
    val id: String?,
    val title: String?,
    val value: Long?,
    val center: LatLng?,
    val points: List<LatLng>?,
    val type: ZoneType,
    val scheduleType: ScheduleType? = null
) {

    enum class ZoneType {

        NotAllowed,
        Restricted,
        LowSpeed,
    }
}
