/*
 * Bridges a Google Maps Compose camera state to the app's callbacks. One effect reports the start
 * of a camera movement together with its reason. A second effect, keyed on position and
 * projection, reports the camera once it is still. That report carries the position converted to
 * the app's camera type, the previously reported position, a visible radius that never drops below
 * the config default, the converted projection and the move reason.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import map.camera.CameraPosition as CameraPosition2
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.fromGoogleMap

@Composable
internal fun processCameraPositionState(
    cameraPositionState: CameraPositionState,
    onPositionChanged: (CameraPosition2, CameraPosition2?, Double, Projection, CameraMoveStartedReason) -> Unit,
    onMapMoving: (CameraMoveStartedReason) -> Unit,
    mapCameraUpdateConfig: MapCameraUpdateConfig,
) {
    // Remembered across recompositions; holds the position from the last onPositionChanged call
    // and stays null until the first still-camera report.
    val oldCameraPosition = remember { mutableStateOf<CameraPosition2?>(null) }
    val isMoving = cameraPositionState.isMoving
    // Relaunches each time isMoving flips, and the body rereads the state, so onMapMoving fires
    // when movement starts but not when it stops.
    LaunchedEffect(isMoving) {
        if (cameraPositionState.isMoving) {
            onMapMoving(cameraPositionState.cameraMoveStartedReason)
        }
    }
    val cp = cameraPositionState.position
    val gProj = cameraPositionState.projection
    LaunchedEffect(cp, gProj) {
        // Positions seen while the camera is moving are dropped, so only a still camera produces a
        // report.
        if (cameraPositionState.isMoving) return@LaunchedEffect

        // Rereads the state instead of using the captured keys, so the report uses the values
        // current when the effect runs.
        val cp = cameraPositionState.position
        val proj = cameraPositionState.projection.fromGoogleMap()
        val radius = clampedRadiusMeters(mapCameraUpdateConfig, proj)
        val cameraPosition = CameraPosition2(
            cp.target.latitude,
            cp.target.longitude,
            cp.zoom,
            cp.tilt,
            cp.bearing.toDouble(),
        )
        val reason = cameraPositionState.cameraMoveStartedReason
        onPositionChanged(
            cameraPosition,
            oldCameraPosition.value,
            radius,
            proj,
            reason,
        )
        // Assigned after the callback, so during onPositionChanged the previous report is still
        // the one passed as old.
        oldCameraPosition.value = cameraPosition
    }
}

/**
 * Радиус видимой области, но не меньше радиуса по умолчанию из конфига.
 */
private fun clampedRadiusMeters(config: MapCameraUpdateConfig, projection: Projection): Double {
    // For example, with a default of 500 and a visible radius of 320 the result is 500, while a
    // visible radius of 900 is returned unchanged.
    val visibleRadius = projection.getVisibleRadius()
    if (visibleRadius < config.defaultRadiusMeters) {
        return config.defaultRadiusMeters
    }
    return visibleRadius
}
