/*
 * Defines a sealed set of camera commands; only one, moving to a coordinate and zoom.
 */
package map.presentation

internal sealed class CameraCommand {
    data class ChangeCameraPosition(
        val lat: Double,
        val lng: Double,
        val zoom: Float,
        val locateOnStart: Boolean
    ): CameraCommand()
}
