package ru.altavan.app.data.api.model

/**
 * One geocoder match: where it is, the text before the first comma of its address line and the rest.
 */
data class LocationByNameResult(
    val location: MapCoordinates,
    val cityAndStreet: String,
    val address: String
)
