/*
 * Packs an activity list and a nullable selected id into one snapshot; its shape lets it serve as
 * a combine transform.
 */
package app.activeride2

import obdetor.contract.ActivitiesSnapshot
import ru.altavan.base_websocket.api.entity.WebsocketActivity

internal object ActivityDataFactory {
    fun buildData(
        list: List<WebsocketActivity>,
        activityId: String?,
    ): ActivitiesSnapshot = ActivitiesSnapshot(list, activityId)
}
