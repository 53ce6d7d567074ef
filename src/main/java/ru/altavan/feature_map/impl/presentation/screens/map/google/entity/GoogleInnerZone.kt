/*
 * Holds an inner zone in the form the Google map code uses, with Google LatLng coordinates.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.google.entity

import com.google.android.gms.maps.model.LatLng
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_map.impl.presentation.entity.InnerZone

/**
 * Only scheduleType has a default, so every other field must be passed, even when it is null.
 */
data class GoogleInnerZone(
    val id: String?,
    val title: String?,
    val value: Long?,
    val center: LatLng?,
    val points: List<LatLng>?,
    val type: InnerZone.ZoneType,
    val scheduleType: ScheduleType? = null,
)
