/*
 * Common shape shared by vehicle map markers: an id, a latitude/longitude pair and a count.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

interface VehicleMarker {
    val id: String
    val lat: Double
    val lng: Double
    val count: Int
}
