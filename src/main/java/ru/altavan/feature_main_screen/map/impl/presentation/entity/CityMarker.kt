/*
 * A text label for a city on the map. Id and text must always be given.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class CityMarker(
        val id: String,
        val lat: Double = 0.0,
        val lng: Double = 0.0,
        val text: String
)
