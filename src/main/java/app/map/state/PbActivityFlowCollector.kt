/*
 * Forwards pb activity lists from the websocket interactor to the view model.
 */
package app.map.state

import kotlinx.coroutines.flow.collectLatest

internal class PbActivityFlowCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run() {

        // collectLatest cancels an unfinished handler when a newer list arrives.
        viewModel.websocketInteractor.observePbActivities().collectLatest { pbActivitiesList ->

            PbActivityListCollector(viewModel).run(pbActivitiesList)
        }
    }
}
