/*
 * Captures the map camera's centre, zoom and visible radius, with an optional projection.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class CameraLocationInfo(
    val lat: Double,
    val lng: Double,
    val zoom: Float,
    val visibleRadius: Double,
    val projection: Projection?
)
