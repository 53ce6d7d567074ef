/*
 * Passes one websocket activity list unchanged to the view model's handleWebsocketActivities.
 */
package app.map.state

import ru.altavan.base_websocket.api.entity.WebsocketActivity

internal class ActivityListCollector(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run(activitiesList: List<WebsocketActivity>) {

        viewModel.handleWebsocketActivities(activitiesList)
    }
}
