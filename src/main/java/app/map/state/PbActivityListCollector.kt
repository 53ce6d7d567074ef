/*
 * Passes one list of websocket pb activities unchanged to the view model's
 * handleVelriRelActivities.
 */
package app.map.state

import ru.altavan.base_websocket.api.entity.WebsocketPbActivity

internal class PbActivityListCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run(pbActivitiesList: List<WebsocketPbActivity>) {

        viewModel.handleVelriRelActivities(pbActivitiesList)
    }
}
