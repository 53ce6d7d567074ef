/*
 * Holds a rent zone whose points are Google LatLng values.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.google.entity

import com.google.android.gms.maps.model.LatLng
import ru.altavan.feature_map.impl.presentation.entity.RentZone

/**
 * Every field has a default, so a bare constructor gives an empty, untitled zone marked AVAILABLE.
 */
data class GoogleRentZone(
    val id: String = "",
    val title: String? = null,
    val points: List<LatLng> = emptyList(),
    val cityStatus: RentZone.CityStatus = RentZone.CityStatus.AVAILABLE,
)
