/*
 * Carries the map camera's centre, zoom, visible radius and an optional projection.
 */
package ru.altavan.feature_map.impl.presentation.entity

data class CameraLocationInfo(
    val lat: Double,
    val lng: Double,
    val zoom: Float,
    val visibleRadius: Double,
    val projection: Projection?
)
