/*
 * Collects camera-change signals and, on the main thread, refreshes the provider's visible region,
 * its bounds and its four corner points. It then hands the zoom, the region and the camera target
 * to the presenter. The emitted Int values are never read; only the timing of emissions matters.
 */
package ru.altavan.app.ui.main.map

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.withContext

class MapReadyObserver(
    private val flow: MutableSharedFlow<Int>,
    private val mapProvider: MapProviderImpl
) {

    suspend fun observe() {
        // Handle camera updates at most once per second
        flow.sample(1000).collect {
            withContext(Dispatchers.Main) {
                mapProvider.mapVisibleRegion = mapProvider.map.projection.visibleRegion
                mapProvider.mapVisibleBounds = mapProvider.mapVisibleRegion.latLngBounds
                mapProvider.mapVisibleAreaVertex = listOf(
                    mapProvider.mapVisibleRegion.farLeft,
                    mapProvider.mapVisibleRegion.farRight,
                    mapProvider.mapVisibleRegion.nearLeft,
                    mapProvider.mapVisibleRegion.nearRight
                )

                // If the target is null, the visible-area fields are still updated but the
                // presenter is not called.
                val currentCameraTarget = mapProvider.map.cameraPosition.target ?: return@withContext
                // The map parameters are set first so that they are in place before the two calls
                // that follow.
                mapProvider.presenter.setMapParams(mapProvider.map.cameraPosition.zoom, mapProvider.mapVisibleRegion)
                mapProvider.presenter.checkEndZones(currentCameraTarget)
                mapProvider.presenter.loadMap(currentCameraTarget)
            }
        }
    }
}
