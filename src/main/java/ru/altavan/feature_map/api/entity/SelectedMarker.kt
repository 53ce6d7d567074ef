package ru.altavan.feature_map.api.entity

/**
 * Transport, Parking and SollaTra always carry an id; ActiveRide and None report null.
 */
sealed class SelectedMarker(
    open val id: String?
) {
    data class Transport(override val id: String) : SelectedMarker(id = id)

    data class Parking(override val id: String) : SelectedMarker(id = id)

    data class SollaTra(override val id: String) : SelectedMarker(id = id)

    data object ActiveRide : SelectedMarker(id = null)

    data object None : SelectedMarker(id = null)
}
