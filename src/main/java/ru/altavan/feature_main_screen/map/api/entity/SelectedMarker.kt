/*
 * Models which map marker is selected. Parking, Transport and SollaTra narrow id to a non-null
 * String, while None and ActiveRide pass null.
 */
package ru.altavan.feature_main_screen.map.api.entity

sealed class SelectedMarker(open val id: String?) {
    data object None : SelectedMarker(null)
    data class Parking(override val id: String) : SelectedMarker(id)
    data class Transport(override val id: String) : SelectedMarker(id)
    data class SollaTra(override val id: String) : SelectedMarker(id)
    data object ActiveRide : SelectedMarker(null)
}
