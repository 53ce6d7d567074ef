/*
 * A VehicleMarker that adds an optional radius and polygon outline. Every field has a default, so
 * a marker can be built with no arguments.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker

import com.google.android.gms.maps.model.LatLng

data class ParkingMarker(
    override val id: String = "",
    override val lng: Double = 0.0,
    override val lat: Double = 0.0,
    override val count: Int = 0,
    val radius: Long? = null,
    val polygon: List<LatLng>? = null,
) : VehicleMarker
