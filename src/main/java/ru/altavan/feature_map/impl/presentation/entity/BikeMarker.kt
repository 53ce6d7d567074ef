/*
 * Holds a bike's map marker data as a VehicleMarker; every field has a default, and count starts
 * at one.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker

data class BikeMarker(
    override val id: String = "",
    val name: String = "",
    override val lat: Double = 0.0,
    override val lng: Double = 0.0,
    override val count: Int = 1
) : VehicleMarker
