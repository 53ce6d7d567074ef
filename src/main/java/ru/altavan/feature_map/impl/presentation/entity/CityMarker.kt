/*
 * Holds a city's map marker data, with a status that defaults to available.
 */
package ru.altavan.feature_map.impl.presentation.entity

data class CityMarker(
    val id: String = "",
    val name: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val status: CityStatus = CityStatus.AVAILABLE
) {

    enum class CityStatus {

        AVAILABLE,
        FROZEN
    }
}
