package city.map

import map.camera.CameraPosition

/**
 * Camera events; a change carries the new position and the previous one, which may be null.
 */
sealed class CameraEvent {

    /**
     * @param cameraPosition текущая позиция
     * @param lastCameraPosition предыдущая позиция
     */
    data class OnPositionChange(
        val cameraPosition: CameraPosition,
        val lastCameraPosition: CameraPosition?
    ) : CameraEvent()
}
