/*
 * Hosts the SDK map view inside Compose and hands the caller a MapController once the map camera
 * exists. AndroidView builds MapView2, which reports its Camera through a callback into remembered
 * state. That state change triggers the first LaunchedEffect, which builds a controller that
 * forwards UI clicks to the event listener and drives the camera. A second effect reapplies the
 * bottom padding and view params each time mapViewParams changes. Both effects read the camera and
 * view only through the two remembered state holders, so either may still be null when they run.
 */
package app.gis

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.datetime.DimensionUtils
import kotlinx.coroutines.delay
import map.camera.CameraPositionStore
import map.geo.applyMapViewParams
import map.marker.MapController
import map.view.MapEventListener
import app.map.icons.IconUtils
import app.map.icons.MapIconCache as RawMapStore
import org.koin.compose.koinInject
import ru.alneria.sdk.Context
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Camera
import ru.alneria.sdk.map.CameraPosition
import ru.alneria.sdk.map.Padding
import ru.alneria.sdk.map.Zoom
import ru.alneria.sdk.Duration
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.GisExtensions
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams
import modifier2.testId

@Composable
internal fun GisMapScreen(
    id: String,
    fragment: Fragment,
    rawMapStore: RawMapStore,
    sdkContext: Context,
    iconUtils: IconUtils,
    cameraPositionStore: CameraPositionStore = koinInject(),
    boostInfoState: TransportIdGenerator = koinInject(),
    onMapControllerReady: (MapController) -> Unit,
    mapViewParams: MapViewParams,
    onViewListener: MapEventListener,
) {
    // Stays null until MapView2 invokes its camera callback; every camera call below is skipped
    // while it is null.
    val cameraImpl = remember { mutableStateOf<Camera?>(null) }
    // Set from the factory so the params effect can reach the view without AndroidView's update
    // block.
    val mapViewImpl = remember { mutableStateOf<MapView2?>(null) }

    Box(Modifier.fillMaxSize().testId("MainScreenMapContainer")) {
        // The factory runs once per composition entry, so later argument changes do not reach the
        // existing MapView2.
        AndroidView(
            factory = {
                MapView2(
                    id,
                    rawMapStore,
                    { camera ->
                        cameraImpl.value = camera
                    },
                    fragment.childFragmentManager,
                    sdkContext,
                    cameraPositionStore,
                    onViewListener,
                    boostInfoState,
                    iconUtils,
                    it,
                ).apply {
                    // Fills the Compose-provided container so the map takes the whole Box.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    mapViewImpl.value = this
                }
            },
            modifier = Modifier
                .testId("MainScreenMapView")
                .applyMapViewParams(mapViewParams)
        )
    }

    // Keyed on a Boolean, so it restarts only when the camera first appears or goes null, not when
    // one camera replaces another.
    LaunchedEffect(cameraImpl.value != null) {
        if (cameraImpl.value != null) {
            // Camera-driving methods read cameraImpl.value on each call, so they always use the
            // latest camera.
            val mapController = object : MapController {
                override fun onMapLoaded() {
                    onViewListener.onMapLoaded()
                }

                override fun onBackClick() {
                    onViewListener.onBackClick()
                }

                override fun onMyLocationClick() {
                    onViewListener.onMyLocationClick()
                }

                override fun onZoomInClick() {
                    onViewListener.onZoomInClick()
                }

                override fun onZoomOutClick() {
                    onViewListener.onZoomOutClick()
                }

                override fun onSearchClick() {
                    onViewListener.onSearchClick()
                }

                override fun onRideCloseClick() {
                    onViewListener.onRideCloseClick()
                }

                override fun zoomBy(delta: Float) {
                    cameraImpl.value?.let { camera ->
                        with(GisExtensions) {
                            camera.zoomBy(delta)
                        }
                    }
                }

                override fun moveCamera(lat: Double, lng: Double, zoom: Float, isImmediately: Boolean) {
                    val updateCamera =
                        CameraPosition(GeoPoint(latitude = lat, longitude = lng), zoom = Zoom(zoom))
                    // A zero duration jumps straight to the target; the other branch uses the
                    // SDK's default animated move.
                    if (isImmediately) {
                        cameraImpl.value?.let { cameraImpl ->
                            cameraImpl.move(updateCamera, Duration.ofMilliseconds(0))
                        }
                    } else {
                        cameraImpl.value?.let { cameraImpl ->
                            cameraImpl.move(updateCamera)
                        }
                    }
                }

            }
            // Called once per null-to-non-null transition of the camera.
            onMapControllerReady(mapController)
        }
    }

    // If the camera has not arrived yet, the padding step is skipped.
    LaunchedEffect(mapViewParams) {
        cameraImpl.value?.apply {
            val paddingDp = mapViewParams.bottomPadding
            // The dp value is converted to whole pixels because the SDK Padding takes pixels.
            val paddingPx = DimensionUtils.dpToPxRounded(paddingDp)
            setPadding(Padding(bottom = paddingPx))
        }
        // A new mapViewParams value within these 200 ms restarts the effect and cancels the
        // pending view update.
        delay(200)
        mapViewImpl.value?.updateMapViewParams(mapViewParams)
    }

}
