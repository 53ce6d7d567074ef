/*
 * For one city emitted after a camera move, refreshes pb stations from the event's camera position
 * and visible radius. It then clears the updating flag only if this event is still the pending
 * one.
 */
package app.map.state

import kotlinx.coroutines.sync.withLock

import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City

internal class CitySyncCollector(
    private val viewModel: PbMapViewModel,
    private val event: MapEvent.OnPositionChange,
    private val startTime: Long,
) {
    suspend fun run(city: City) {
        val position = event.cameraPosition

        viewModel.refreshPbStations(
            latitude = position.latitude,
            longitude = position.longitude,
            zoomLevel = position.zoom,
            visibleRadiusMeters = event.visibleRadius,
            cityId = city.id,
            startTime,
        )

        // The lock keeps the check and the reset together. If pendingUpdate now holds a different
        // event, updating stays on.
        viewModel.stateMutex.withLock {
            if (viewModel.pendingUpdate == event) {
                viewModel.setUpdating(false)
            }
        }
    }
}
