/*
 * Map zone model whose identity, geometry and schedule may each be missing, though its type is
 * always set; allPoints joins polygon and center, treating a missing polygon as empty.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.GeneralZonesResponse

data class InnerZone(
    val id: String?,
    val title: String?,
    val value: Long?,
    val center: LatLng?,
    val points: List<LatLng>?,
    val type: ZoneType,
    val scheduleType: GeneralZonesResponse.ScheduleType? = null
) {

    /**
     * Точки полигона зоны и, если есть, её центр.
     */
    fun allPoints() = (points ?: emptyList()) + listOfNotNull(center)

    enum class ZoneType {
        NotAllowed,
        Restricted,
        LowSpeed
    }
}
