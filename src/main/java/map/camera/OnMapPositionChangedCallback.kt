/*
 * Carries the zoom, coordinates and visible radius in meters passed to onMapPositionChange.
 */
package map.camera

data class OnMapPositionChangedCallback(
    val zoom: Float,
    val lat: Double,
    val lng: Double,
    val visibleRadiusInMeters: Int
)
