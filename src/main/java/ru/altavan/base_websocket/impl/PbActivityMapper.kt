/*
 * Converts Pb ordering activity responses into websocket Pb activity entities as the
 * WebsocketPbActivityMapper implementation. The public map builds the result field by field and
 * hands status conversion to a private helper.
 */
package ru.altavan.base_websocket.impl

import mapper.WebsocketPbActivityMapper
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse.PbActivity

class PbActivityMapper : WebsocketPbActivityMapper {

    private fun mapStatus(status: PbActivity.PbActivityStatus?): WebsocketPbActivity.Status? {
        if (status == null) {
            return null
        }
        // The when is exhaustive over both enum constants, so a new status constant needs its own
        // branch before this compiles.
        return when (status) {
            PbActivity.PbActivityStatus.Ordered -> WebsocketPbActivity.Status.Ordered
            PbActivity.PbActivityStatus.Closing -> WebsocketPbActivity.Status.Closing
        }
    }

    /**
     * sollaTraId is renamed to stationId; every other field is copied unchanged.
     */
    override fun map(pbActivity: PbActivity): WebsocketPbActivity {
        // pbId becomes powerBankIdentifier and orderingStartDateTimeUtc becomes
        // orderingStartDateTime, while sollaTraId keeps its name. The order field is always null.
        return WebsocketPbActivity(
            activityId = pbActivity.activityId,
            status = mapStatus(pbActivity.status),
            powerBankIdentifier = pbActivity.pbId,
            orderingStartDateTime = pbActivity.orderingStartDateTimeUtc,
            sollaTraId = pbActivity.sollaTraId,
            bonusWithdrawnMoney = pbActivity.bonusWithdrawnMoney,
            modelId = pbActivity.modelId,
            order = null
        )
    }
}
