/*
 * Animates or instantly moves a Compose map camera, and decides whether a new position differs
 * enough from the last one to warrant an update.
 */
package app.map.icons

import com.google.android.gms.maps.CameraUpdate
import map.camera.CameraPosition as CameraPosition2
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import com.google.maps.android.compose.CameraPositionState
import kotlin.math.abs
import kotlin.coroutines.cancellation.CancellationException

object CameraUpdater {

    /**
     * Suspends until the animation ends; cancellation is rethrown so the calling coroutine still
     * stops.
     */
    suspend fun moveCamera(
        cameraPositionState: CameraPositionState,
        update: CameraUpdate,
    ) {
        // Failures other than cancellation are swallowed, so the caller gets no signal whether the update applied.
        runCatching {
            cameraPositionState.animate(update)
        }.onFailure { if (it is CancellationException) throw it }
    }

    fun shouldUpdateCamera(
        cameraPosition: CameraPosition2,
        lastCameraPosition: CameraPosition2?,
        mapCameraUpdateConfig: MapCameraUpdateConfig,
    ): Boolean {
        // With no previous position, an update is always due.
        if (lastCameraPosition == null) return true

        val latitudeDiff = abs(cameraPosition.latitude - lastCameraPosition.latitude)
        val longitudeDiff = abs(cameraPosition.longitude - lastCameraPosition.longitude)
        val zoomDiff = abs(cameraPosition.zoom - lastCameraPosition.zoom)

        val degreeThreshold = mapCameraUpdateConfig.updateDegreeThreshold
        val zoomThreshold = mapCameraUpdateConfig.updateZoomThreshold

        // Each axis is checked on its own with a strict comparison: with a degree threshold of
        // 0.01, a latitude change of 0.005 plus a longitude change of 0.02 returns true, while a
        // zoom change exactly equal to the zoom threshold alone returns false.
        return (latitudeDiff > degreeThreshold || longitudeDiff > degreeThreshold) ||
                (zoomDiff > zoomThreshold)
    }

    fun applyCameraUpdate(cameraPositionState: CameraPositionState, update: CameraUpdate) {
        runCatching {
            // Moves without animation, and any failure is discarded.
            cameraPositionState.move(update)
        }
    }
}
