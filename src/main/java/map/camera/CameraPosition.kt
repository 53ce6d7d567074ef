/*
 * Holds a camera's latitude, longitude, zoom, tilt and bearing as one immutable value.
 */
package map.camera

data class CameraPosition(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val tilt: Float,
    val bearing: Double
)
