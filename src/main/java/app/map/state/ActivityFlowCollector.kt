/*
 * Forwards each websocket activity list to the view model's handler.
 */
package app.map.state

import kotlinx.coroutines.flow.collectLatest

internal class ActivityFlowCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run() {

        // collectLatest cancels a still-running handler once a newer list arrives.
        viewModel.websocketInteractor.observeActivities().collectLatest { activitiesList ->

            ActivityListCollector(viewModel).run(activitiesList)
        }
    }
}
