/*
 * Map parking marker implementing VehicleMarker; every field has a default, with optional radius
 * and Google Maps polygon.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

import com.google.android.gms.maps.model.LatLng

data class ParkingMarker(
    override val id: String = "",
    override val lng: Double = 0.0,
    override val lat: Double = 0.0,
    override val count: Int = 0,
    val radius: Long? = null,
    val polygon: List<LatLng>? = null
) : VehicleMarker
