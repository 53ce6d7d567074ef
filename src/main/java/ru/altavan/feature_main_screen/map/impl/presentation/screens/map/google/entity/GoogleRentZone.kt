/*
 * Rent zone with id, optional title and LatLng outline; all fields default.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity

import com.google.android.gms.maps.model.LatLng

data class GoogleRentZone(
    val id: String = "",
    val title: String? = null,
    val points: List<LatLng> = emptyList()
)
