/*
 * Immutable latitude and longitude pair with data-class value equality.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class LatLng(
    val latitude: Double,
    val longitude: Double
)
