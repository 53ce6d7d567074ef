package ru.altavan.core_datastore.api.entity

/**
 * The last known device or vehicle position the data store keeps; accuracy in metres when the
 * source reports it.
 */
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
)
