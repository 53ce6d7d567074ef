package ru.altavan.app.data.api.model

/**
 * Length and time of the route between two points, as the directions service gives them: the
 * numbers (metres, seconds) and the texts to show.
 */
data class DistanceResult(
    val distanceMeters: Long,
    val distanceText: String,
    val durationSeconds: Long,
    val durationText: String
)
