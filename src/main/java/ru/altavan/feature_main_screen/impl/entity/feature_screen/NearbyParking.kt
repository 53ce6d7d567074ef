/*
 * Identifies one parking spot by a string id and its latitude and longitude.
 */
package ru.altavan.feature_main_screen.impl.entity.feature_screen

data class NearbyParking(
    val id: String,
    val lat: Double,
    val lng: Double,
)
