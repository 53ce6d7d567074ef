/*
 * A rent zone is a titled polygon of points with a city status, and every field has a default.
 */
package ru.altavan.feature_map.impl.presentation.entity

data class RentZone(
    val id: String = "",
    val title: String? = null,
    val points: List<LatLng> = emptyList(),
    val cityStatus: CityStatus = CityStatus.AVAILABLE,
) {

    enum class CityStatus {
        AVAILABLE, FROZEN
    }
}
