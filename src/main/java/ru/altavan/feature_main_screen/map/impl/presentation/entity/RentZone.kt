/*
 * Describes a rent zone by id, optional title and boundary points, all defaulted.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class RentZone(
    val id: String = "",
    val title: String? = null,
    val points: List<LatLng> = emptyList(),
)
