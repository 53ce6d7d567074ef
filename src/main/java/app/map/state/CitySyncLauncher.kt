/*
 * Records one start time, then runs CitySyncCollector for each non-NA city from the shared zone
 * state, always with the same event.
 */
package app.map.state

import android.os.SystemClock
import kotlinx.coroutines.flow.collectLatest

internal class CitySyncLauncher(
    private val viewModel: PbMapViewModel,
    private val event: MapEvent.OnPositionChange,
) {
    suspend fun run() {
        val startTime = SystemClock.elapsedRealtime()
        val cities = viewModel.zoneSharedState.observeCity()

        // collectLatest cancels a still-running refresh when a new city arrives.
        CityFlowWrapper(cities).collectLatest { city ->

            CitySyncCollector(viewModel,event,startTime).run(city)
        }
    }
}
