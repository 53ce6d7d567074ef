/*
 * Holds one inner zone for Google Maps: its id, title, value, center point, outline points, zone
 * type and schedule type.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity

import com.google.android.gms.maps.model.LatLng
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone

/**
 * Every field but type is nullable, and scheduleType defaults to null.
 */
data class GoogleInnerZone(
    val id: String?,
    val title: String?,
    val value: Long?,
    val center: LatLng?,
    val points: List<LatLng>?,
    val type: InnerZone.ZoneType,
    val scheduleType: GeneralZonesResponse.ScheduleType? = null,
)
