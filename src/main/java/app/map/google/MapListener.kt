/*
 * Implements MapController for the Google map. It forwards UI button events unchanged to a
 * MapEventListener and turns zoom and move commands into camera updates on a shared
 * CameraPositionState. Animated updates run in the activity's lifecycleScope, so they are
 * cancelled when the activity is destroyed. Immediate moves are applied directly on the calling
 * thread.
 */
package app.map.google

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import app.map.icons.CameraUpdater
import kotlinx.coroutines.launch
import map.marker.MapController
import map.view.MapEventListener

class MapListener(
    private val listener: MapEventListener,
    private val cameraPositionState: CameraPositionState,
    private val context: FragmentActivity
) : MapController {
    override fun onMyLocationClick() {
        listener.onMyLocationClick()
    }

    override fun onZoomInClick() {
        listener.onZoomInClick()
    }

    override fun onZoomOutClick() {
        listener.onZoomOutClick()
    }

    override fun onSearchClick() {
        listener.onSearchClick()
    }

    override fun onBackClick() {
        listener.onBackClick()
    }

    override fun onMapLoaded() {
        listener.onMapLoaded()
    }

    override fun onRideCloseClick() {
        listener.onRideCloseClick()
    }

    /**
     * The zoom change is relative, so a delta of 1f raises the current zoom by one level and -1f
     * lowers it. It runs as a coroutine, so the call returns before the camera moves.
     */
    override fun zoomBy(delta: Float) {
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

        // An immediate move is applied synchronously without a coroutine. Otherwise the move is
        // launched and finishes after this method returns.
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
