/*
 * Commands for the map camera: move to a coordinate at a zoom, or shift the zoom by a delta.
 */
package app.map

sealed class CameraCommand {
    data class ChangeCameraPosition(
        val lat: Double,
        val lng: Double,
        val zoom: Float,
        val locateOnStart: Boolean,
    ) : CameraCommand()

    data class ChangeZoom(
        val delta: Float,
    ) : CameraCommand()
}
