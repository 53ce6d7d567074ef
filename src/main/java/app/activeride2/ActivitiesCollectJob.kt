/*
 * Streams snapshots of the activity list and the selected activity id into the view model's
 * page-change handler.
 */
package app.activeride2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class ActivitiesCollectJob(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // combine emits only after both flows have produced a value, and then again on each later
        // change of either flow.
        combine(
            viewModel.websocketInteractor.observeActivities(),
            viewModel.pageInteractor.observeActivityId(),
            ActivityDataFactory::buildData,
        ).collect(PageChangeCollector(viewModel))
    }
}
