package app.map.google

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import app.map.icons.CameraUpdater
import kotlinx.coroutines.launch
import marker.MapController
import map.view.MapEventListener

/**
 * Forwards MapController calls to MapEventListener callbacks and drives cameraPositionState
 * through CameraUpdater.
 */
class MapListener(
    private val listener: MapEventListener,
    private val cameraPositionState: CameraPositionState,
    private val context: FragmentActivity
) : MapController {
    override fun onZoomIn() {
        listener.onMyLocationClick()
    }

    override fun onZoomOut() {
        listener.onZoomInClick()
    }

    override fun onTiltChanged() {
        listener.onZoomOutClick()
    }

    override fun onBearingChanged() {
        listener.onSearchClick()
    }

    override fun onCameraStart() {
        listener.onBackClick()
    }

    override fun onCameraStop() {
        listener.onMapLoaded()
    }

    override fun onMapLoaded() {
        listener.onRideCloseClick()
    }

    override fun animateZoomBy(delta: Float) {
        // Runs in the activity's lifecycleScope, so it returns before the zoom completes and is
        // cancelled when the activity is destroyed.
        context.lifecycleScope.launch {
            CameraUpdater.moveCamera(
                cameraPositionState = cameraPositionState,
                update = CameraUpdateFactory.zoomBy(delta)
            )
        }
    }

    override fun moveCamera(lat: Double, lng: Double, zoom: Float, isImmediately: Boolean) {
        val update = CameraUpdateFactory.newLatLngZoom(
            LatLng(lat, lng), zoom
        )

        // When immediate, the update is applied by a direct non-suspending call. Otherwise it is
        // launched like animateZoomBy, and the method returns before the camera arrives.
        if (isImmediately) {
            CameraUpdater.applyCameraUpdate(
                cameraPositionState = cameraPositionState,
                update = update
            )
        } else {
            context.lifecycleScope.launch {
                CameraUpdater.moveCamera(
                    cameraPositionState = cameraPositionState,
                    update = update
                )
            }
        }
    }
}
