package ru.altavan.app.data.api.model

/**
 * The route between two points: its points in order, with its length and time.
 */
data class DirectionsResult(
    val points: List<MapCoordinates>,
    val distance: DistanceResult
)
